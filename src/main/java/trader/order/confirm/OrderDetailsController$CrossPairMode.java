package trader.order.confirm;

/** Which side of a cross order pair a details view shows. */
public enum OrderDetailsController$CrossPairMode {
    PAIR_ORDERS_CUSTOMER_SIDE,
    PAIR_ORDERS_LIQUIDITY_SIDE
}
