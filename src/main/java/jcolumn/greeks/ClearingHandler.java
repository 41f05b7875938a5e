package jcolumn.greeks;

/**
 * A portfolio greek column whose cached values are dropped each time it is configured again.
 */
public interface ClearingHandler {
}
