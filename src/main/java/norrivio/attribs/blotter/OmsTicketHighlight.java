package norrivio.attribs.blotter;

/** How an order management ticket is highlighted in the blotter. */
public enum OmsTicketHighlight {
    /** Shown as usual. */
    NONE,
    /** Marked for the user's attention, as after a rejection. */
    ATTENTION
}
