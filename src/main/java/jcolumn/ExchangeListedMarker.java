package jcolumn;

/**
 * Marks the column that shows whether a bond is listed on an exchange.
 */
public interface ExchangeListedMarker {
}
