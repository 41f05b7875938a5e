package trader.rebalance.portfolio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * The "more" button of the rebalance panel: pressing it opens a menu of the extra commands added
 * to it. It is enabled only while it holds a command.
 */
class ExtraButton extends JButton {
    private final List<Action> actions = new CopyOnWriteArrayList<>();

    /** A button with the command given as its first entry; null for none yet. */
    ExtraButton(Action first) {
        super("\u2026");
        add(first);
        addActionListener(e -> showMenu());
    }

    /** Adds a command to the menu. */
    void add(Action action) {
        if (action != null) {
            actions.add(action);
        }
        setEnabled(!actions.isEmpty());
    }

    void remove(Action action) {
        actions.remove(action);
        setEnabled(!actions.isEmpty());
    }

    private void showMenu() {
        if (actions.isEmpty()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (Action action : actions) {
            menu.add(action);
        }
        menu.show(this, 0, getHeight());
    }
}
