package jcolumn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Tells whether a layout is in use. The parts of the session that show layouts (watchlists,
 * windows) register how they tell; a layout one of them uses must not be removed.
 */
public class LayoutCheck {

    private final List<Predicate<Layout>> users = new CopyOnWriteArrayList<>();

    public void addUser(Predicate<Layout> user) {
        users.add(user);
    }

    public void removeUser(Predicate<Layout> user) {
        users.remove(user);
    }

    public boolean isLayoutUsed(Layout layout) {
        if (layout == null) {
            return false;
        }
        for (Predicate<Layout> user : users) {
            if (user.test(layout)) {
                return true;
            }
        }
        return false;
    }
}
