package trader.order;

/**
 * The kinds of order opened to trade positions from elsewhere than an order ticket, each with the
 * order kind its orders carry.
 */
public enum BuyOrder2 {
    /** An order that trades a position of a portfolio, e.g. from the risk analysis windows. */
    POSITION_TRADE(OrderKind.POSITION);

    private final OrderKind kind;

    BuyOrder2(OrderKind kind) {
        this.kind = kind;
    }

    /** The kind the orders of this type carry. */
    public OrderKind getKind() {
        return kind;
    }
}
