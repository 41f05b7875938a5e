package jclient;

/**
 * Marks a column whose cells are drawn from the row's market data (prices of the top of the
 * book); it declares no members of its own.
 */
public interface MarketCellRenderer {
}
