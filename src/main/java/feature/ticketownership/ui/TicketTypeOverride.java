package feature.ticketownership.ui;

/**
 * The ticket ownership panels test these before their own handling of order and cancel times: a
 * selected ticket type replaces that handling, and a selection switches the cancel time panel to
 * its late cancel options. Neither is set, so the panels take their own handling.
 */
final class TicketTypeOverride {

    private static volatile String type;
    private static volatile boolean selected;

    private TicketTypeOverride() {
    }

    /** The selected ticket type; null when none is. */
    static String currentType() {
        return type;
    }

    /** Whether the late cancel options are selected. */
    static boolean isSelected() {
        return selected;
    }
}
