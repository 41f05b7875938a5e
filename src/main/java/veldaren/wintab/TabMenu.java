package veldaren.wintab;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * The popup menu a wintab tab offers from its title: one item per action added.
 */
public class TabMenu extends JPopupMenu {

    public TabMenu() {
    }

    /** Adds an item for the action and returns the menu, so calls can be chained. */
    public TabMenu addAction(Action action) {
        if (action != null) {
            add(action);
        }
        return this;
    }
}
