package jclient.popup;

import javax.swing.JComponent;

import feature.selector.SelectorKind;

/** Builds the entries of the column menus. */
public final class MenuItems {

    private MenuItems() {
    }

    /**
     * Tags the entry with the selector that switches it on or off (see DataSource) and returns it.
     */
    public static <T extends JComponent> T withSelector( T item, SelectorKind selector) {
        return DataSource.createItem( item, selector);
    }
}
