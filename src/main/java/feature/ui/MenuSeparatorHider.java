/*
 * Keeps a popup menu's separators tidy. install attaches a SeparatorHidingListener, which walks
 * the menu's components before each showing and calls updateSeparatorVisibility for each one. A
 * separator is hidden when no visible item comes before it since the last separator, and shown
 * again when one does.
 */
package feature.ui;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuListener;

import jutils.StringUtils;

public class MenuSeparatorHider {
    /**
     * The instance holds no state and serves only as the listener's owner. With flags set, a menu
     * that already has the listener is left alone, so repeated installs do not stack listeners.
     */
    private MenuSeparatorHider(JPopupMenu jPopupMenu) {
        StringUtils[] flags = DividerComponent.getFlags();
        if (flags != null) {
            if (hasSeparatorListener(jPopupMenu)) {
                return;
            }
        }
        jPopupMenu.addPopupMenuListener(new SeparatorHidingListener(this, jPopupMenu));
    }

    /**
     * Scans the menu's listeners for a SeparatorHidingListener; a menu with no listeners yields
     * false.
     */
    private static boolean hasSeparatorListener(JPopupMenu jPopupMenu) {
        StringUtils[] flags = DividerComponent.getFlags();
        for (PopupMenuListener popupMenuListener : jPopupMenu.getPopupMenuListeners()) {
            boolean found = popupMenuListener instanceof SeparatorHidingListener;
            if (flags == null) {
                return found;
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    // Hides a visible separator when no item precedes it, shows a hidden one when an item does.
    static void updateSeparatorVisibility(Component component, boolean afterItem) {
        StringUtils[] flags = DividerComponent.getFlags();
        boolean state = afterItem;
        if (flags != null) {
            // A visible separator with no item before it is hidden, for example a separator that
            // is the menu's first component.
            if (!state) {
                state = component.isVisible();
                if (flags != null) {
                    if (state) {
                        state = component instanceof JSeparator;
                        if (flags != null) {
                            if (state) {
                                component.setVisible(false);
                            }
                            state = afterItem;
                        }
                    } else {
                        state = afterItem;
                    }
                }
            } else {
                state = afterItem;
            }
        }
        if (flags != null) {
            if (!state) {
                return;
            }
            // With an item before it, only a hidden separator is turned back on; visible
            // components and non-separators are left unchanged.
            state = component.isVisible();
        }
        if (flags != null) {
            if (state) {
                return;
            }
            state = component instanceof JSeparator;
        }
        if (state) {
            component.setVisible(true);
        }
    }

    public static void install(JPopupMenu jPopupMenu) {
        new MenuSeparatorHider(jPopupMenu);
    }

    public static void installOnMenu(JMenu jMenu) {
        // A JMenu keeps its items in its own popup menu, so the listener is attached there.
        install(jMenu.getPopupMenu());
    }
}
