package jcolumn;

/**
 * Marks a column that shows the market data of the row's underlying contract instead of the
 * row's own contract.
 */
public interface UnderlyingContractColumn {
}
