package trader.configuration.data;

/** The order ticket a tool opens for its orders. */
public enum TicketFlavor {
    SPREAD_SCANNER
}
