package jclient.popup;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * Helpers for menus built from actions that may all be unavailable.
 */
public final class MenuHelper {

    private MenuHelper() {
    }

    /** Disables the menu when none of its items is enabled, and enables it when one is. */
    public static void prepare(JMenu menu) {
        if (menu == null) {
            return;
        }
        boolean anyEnabled = false;
        for (Component item : menu.getMenuComponents()) {
            if (item.isEnabled() && !(item instanceof javax.swing.JSeparator)) {
                anyEnabled = true;
                break;
            }
        }
        menu.setEnabled(anyEnabled);
    }
}
