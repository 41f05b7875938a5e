package feature.blotter.tickets;

import feature.blotter.CommonTicketsLayout;

import jclient.TableRow;

import jcolumn.LayoutKeys;

/**
 * The column layout of the blotter's tickets table: one row per ticket, kept under the tickets
 * layout type.
 */
public class BlotterTicketsLayout extends CommonTicketsLayout {

    public BlotterTicketsLayout(String name) {
        super(name);
        setLayoutType(LayoutKeys.TICKETS_LAYOUT);
    }

    /** Whether the layout type is the one of the blotter's tickets table. */
    public static boolean isBlotterTickets(LayoutKeys type) {
        return type == LayoutKeys.TICKETS_LAYOUT;
    }

    /** Tickets are shown in regular rows; group, summary and header rows are not tickets. */
    public static boolean isTicketRow(int rowType) {
        return rowType == TableRow.REGULAR_ROW;
    }

    /** Whether a layout of this name is a tickets layout. */
    public static boolean isTicketsLayout(String layoutName) {
        return layoutName != null
            && (layoutName.equals(LayoutKeys.TICKETS_LAYOUT.getKey()) || layoutName.equals(LayoutKeys.TICKETS_LAYOUT.getName()));
    }
}
