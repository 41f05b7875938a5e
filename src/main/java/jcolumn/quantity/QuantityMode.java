package jcolumn.quantity;

/**
 * Where the quantity of a basket row comes from: its order preset, or a quantity fixed for the
 * row.
 */
public enum QuantityMode {
    PRESET,
    FIXED
}
