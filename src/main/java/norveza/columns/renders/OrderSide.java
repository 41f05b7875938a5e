package norveza.columns.renders;

/**
 * The side of the click trader a column or cell places orders on.
 */
public enum OrderSide {
    BUY,
    SELL
}
