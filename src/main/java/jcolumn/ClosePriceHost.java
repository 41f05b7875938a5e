package jcolumn;

/**
 * A column that shows a contract's close price, the price other columns (such as change columns)
 * measure against.
 */
public interface ClosePriceHost {
}
