package feature.formatter;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Opens popup menus at the buttons that own them.
 */
final class PopupMenus {

    private PopupMenus() {
    }

    /** Shows the menu right below the component, aligned with its left edge. */
    static void showMenuAt(JPopupMenu menu, JComponent owner) {
        if (owner.isShowing()) {
            menu.show(owner, 0, owner.getHeight());
        }
    }
}
