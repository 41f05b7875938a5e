package feature.ticketownership;

/**
 * What changed about an order, as far as its ticket ownership (who entered it, when, and whether
 * by hand) is concerned.
 */
public enum TicketOwnershipOrderEvent {
    /** Nothing that matters for ownership. */
    UNKNOWN,
    /** A new order was created. */
    NEW_ORDER,
    /** An existing order was loaded, e.g. from the server or a saved ticket. */
    LOAD_ORDER,
    /** The order moved to another account. */
    ACCOUNT_CHANGE,
    /** The order's allocation changed. */
    ALLOCATION_CHANGED,
    /** The order became away, i.e. is no longer handled here. */
    BECAME_AWAY,
    /** The order was revised. */
    ORDER_REVISION,
    /** The user acknowledged the ownership message of the order. */
    MESSAGE_ACKED;

    /** Whether the event starts a new ticket, so entry times are taken afresh. */
    public boolean isNewTicket() {
        return this == NEW_ORDER || this == ACCOUNT_CHANGE;
    }

    /** Whether the event asks for the introduction to entry times: when a new ticket starts. */
    public boolean showIntro() {
        return isNewTicket();
    }

    /**
     * Whether the event sets the order's time of the kind afresh: a new ticket always does, a
     * revision does for times that keep no snapshot of the first entry.
     */
    public boolean initTime(norrivio.attribs.ticketownership.OatsOrderTime time) {
        return isNewTicket() || (this == ORDER_REVISION && time != null && !time.keepsSnapshot());
    }
}
