package jclient.popup;

import javax.swing.JComponent;

import feature.selector.SelectorKind;

/**
 * Tags menu entries with the selector category that switches them on or off, so menus can show
 * only the entries the user kept. The category is stored as a client property of the entry.
 */
public final class DataSource {

    /** The client property the category is kept under. */
    public static final String CATEGORY_KEY = "selectorCategory";

    private DataSource() {
    }

    /** Tags the entry with the category and returns it; a null entry stays null. */
    public static <T extends JComponent> T createItem( T item, SelectorKind category) {
        if ( item != null) {
            item.putClientProperty( CATEGORY_KEY, category);
        }
        return item;
    }

    public static <T extends JComponent> T withCategory( T item, SelectorKind category) {
        return createItem( item, category);
    }

    /** The category the entry was tagged with, or null. */
    public static SelectorKind categoryOf( JComponent item) {
        Object c = item != null ? item.getClientProperty( CATEGORY_KEY) : null;
        return c instanceof SelectorKind ? (SelectorKind) c : null;
    }
}
