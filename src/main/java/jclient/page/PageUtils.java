package jclient.page;

import javax.swing.JTable;

import jclient.BlotterComponent;

import jtable.basic.CellContext;

/** Questions about the page a table cell is shown in. */
public final class PageUtils {

    private PageUtils() {
    }

    /** The page the cell belongs to: the context itself or its table's model; null when neither is a page. */
    public static BlotterComponent pageOf( CellContext<?> context) {
        if ( context instanceof BlotterComponent) {
            return (BlotterComponent) context;
        }
        JTable table = context == null ? null : context.getTable();
        return table != null && table.getModel() instanceof BlotterComponent ? (BlotterComponent) table.getModel() : null;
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
