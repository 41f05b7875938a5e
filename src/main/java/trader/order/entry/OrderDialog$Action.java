package trader.order.entry;

/** What the user did in an order dialog. */
public enum OrderDialog$Action {
    /** Accepted the order as entered, without sending it. */
    ACCEPT,
    /** Sent the order to the server. */
    TRANSMIT,
    /** Closed the dialog without keeping the changes. */
    CANCEL
}
