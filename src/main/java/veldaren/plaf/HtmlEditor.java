package veldaren.plaf;

import javax.swing.JMenuItem;

/** What the menus ask of an item before they look at its state. */
public final class HtmlEditor {

    private HtmlEditor() {
    }

    /** True for an item the menu shows: present and visible. */
    public static boolean isSupported(JMenuItem item) {
        return item != null && item.isVisible();
    }
}
