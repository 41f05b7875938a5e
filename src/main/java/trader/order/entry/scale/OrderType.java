package trader.order.entry.scale;

/** The order type of one side of a scale order. */
public enum OrderType {
    NONE,
    LIMIT,
    RELATIVE,
    MARKET
}
