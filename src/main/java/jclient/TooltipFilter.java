package jclient;

import java.util.EnumSet;
import java.util.Set;

import jtable.basic.CellContext;

/**
 * Which columns show their own tooltip: the user can switch the tooltip of a column off.
 */
public final class TooltipFilter {

    private static final Set<Page.TooltipColumn> disabled = EnumSet.noneOf( Page.TooltipColumn.class);

    private TooltipFilter() {
    }

    public static synchronized void setEnabled( Page.TooltipColumn column, boolean on) {
        if ( on) {
            disabled.remove( column);
        } else {
            disabled.add( column);
        }
    }

    public static synchronized boolean isEnabled( Page.TooltipColumn column) {
        return !disabled.contains( column);
    }

    /** True when a tooltip of the column is shown for the value in the cell. */
    public static boolean accepts( CellContext cell, Page.TooltipColumn column, Object value) {
        return cell != null && value != null && isEnabled( column);
    }
}
