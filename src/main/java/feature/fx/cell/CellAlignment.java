package feature.fx.cell;

/**
 * Side of a currency cell a value is drawn on; the right side holds the inverted quote.
 */
public enum CellAlignment {
    LEFT,
    RIGHT
}
