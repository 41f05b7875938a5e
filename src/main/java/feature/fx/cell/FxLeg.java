package feature.fx.cell;

/**
 * Leg of a currency pair: the base currency is the first, the quote currency the second.
 */
public enum FxLeg {
    FIRST,
    SECOND
}
