package veldaren;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu helpers.
 */
public final class PopupUtils {

    private PopupUtils() {
    }

    /** Calls the action for every item of the menu, including the items of its submenus. */
    public static void forEachItem(JPopupMenu menu, Consumer<JMenuItem> action) {
        for (Component c : menu.getComponents()) {
            visit(c, action);
        }
    }

    private static void visit(Component c, Consumer<JMenuItem> action) {
        if (c instanceof JMenuItem) {
            action.accept((JMenuItem) c);
        }
        if (c instanceof JMenu) {
            for (Component child : ((JMenu) c).getMenuComponents()) {
                visit(child, action);
            }
        }
    }
}
