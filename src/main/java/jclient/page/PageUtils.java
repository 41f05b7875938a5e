package jclient.page;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;

import jtable.basic.CellContext;

/** Questions about the page a table cell is shown in. */
public final class PageUtils {

    private PageUtils() {
    }

    /** The page whose table holds the cell; null when the cell's table is not in a page. */
    public static BlotterComponent pageOf( CellContext<?> context) {
        JTable table = context == null ? null : context.getTable();
        if ( table == null) {
            return null;
        }
        return (BlotterComponent) SwingUtilities.getAncestorOfClass( BlotterComponent.class, table);
    }

    /** Whether the cell is shown in a page's table. */
    public static boolean isPageCell( CellContext<?> context) {
        return pageOf( context) != null;
    }

    /** Whether the cell's page lets orders be changed: it is a page and not read-only. */
    public static boolean isSupported( CellContext<?> context) {
        BlotterComponent page = pageOf( context);
        return page != null && !page.isReadOnly() && page.allowsModify();
    }

    /** Whether the cell's table paints its own colours: its page is active and not exporting. */
    public static boolean hasCustomColors( CellContext<?> context) {
        BlotterComponent page = pageOf( context);
        return page != null && page.isActive() && !page.isExportMode();
    }
}
