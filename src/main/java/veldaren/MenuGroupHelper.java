package veldaren;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Keeps grouped menu entries consistent: a header is shown only while one of its items is, and a
 * group menu only while it has something to offer.
 */
public final class MenuGroupHelper {

    private MenuGroupHelper() {
    }

    /** Ties a header to its items: the header is visible only while at least one item is. */
    public static void group(JMenuItem header, JMenuItem... items) {
        if (header == null) {
            return;
        }
        ComponentAdapter follower = new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                updateHeader(header, items);
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                updateHeader(header, items);
            }
        };
        for (JMenuItem item : items) {
            if (item != null) {
                item.addComponentListener(follower);
            }
        }
        updateHeader(header, items);
    }

    private static void updateHeader(JMenuItem header, JMenuItem[] items) {
        boolean any = false;
        for (JMenuItem item : items) {
            any |= item != null && item.isVisible();
        }
        header.setVisible(any);
    }

    /** Drops doubled and trailing separators of the menu and hides it when nothing is visible. */
    public static void groupItems(JMenu menu) {
        JPopupMenu popup = menu.getPopupMenu();
        boolean previousSeparator = true;
        for (int i = 0; i < popup.getComponentCount(); i++) {
            Component c = popup.getComponent(i);
            boolean separator = c instanceof JPopupMenu.Separator;
            if (separator && previousSeparator) {
                popup.remove(i--);
                continue;
            }
            if (separator || c.isVisible()) {
                previousSeparator = separator;
            }
        }
        int last = popup.getComponentCount() - 1;
        if (last >= 0 && popup.getComponent(last) instanceof JPopupMenu.Separator) {
            popup.remove(last);
        }
        menu.setVisible(hasVisibleItem(menu));
    }

    /** Shows and enables the group only while one of its items is visible and enabled. */
    public static void refresh(MenuGroup group) {
        boolean active = false;
        for (Component c : group.getMenuComponents()) {
            if (c instanceof JMenuItem && c.isVisible() && c.isEnabled()) {
                active = true;
                break;
            }
        }
        group.setVisible(active);
        group.setEnabled(active);
    }

    private static boolean hasVisibleItem(JMenu menu) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && c.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
