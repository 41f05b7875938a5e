package feature.optionseries.trader;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named group of components the keyboard focus moves between, in the order they were added:
 * from the last one it goes back to the first.
 */
public class SeriesFocusGroup {

    private final String key;
    private final List<Component> members = new CopyOnWriteArrayList<>();

    public SeriesFocusGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** Adds the component at the end of the group; a component already in it stays where it is. */
    public void add(Component component) {
        if (component != null && !members.contains(component)) {
            members.add(component);
        }
    }

    public void remove(Component component) {
        members.remove(component);
    }

    public void clear() {
        members.clear();
    }

    /** The components of the group, in focus order. */
    public List<Component> getMembers() {
        return java.util.Collections.unmodifiableList(members);
    }

    /**
     * The member after the component that can take the focus now (shown and enabled); null when
     * no other member can.
     */
    public Component next(Component current) {
        int size = members.size();
        if (size == 0) {
            return null;
        }
        int start = members.indexOf(current);
        for (int step = 1; step <= size; step++) {
            Component candidate = members.get(Math.floorMod(start + step, size));
            if (candidate != current && candidate.isShowing() && candidate.isEnabled() && candidate.isFocusable()) {
                return candidate;
            }
        }
        return null;
    }

    /** Moves the focus from the component to the next member that can take it. */
    public boolean focusNext(Component current) {
        Component next = next(current);
        return next != null && next.requestFocusInWindow();
    }
}
