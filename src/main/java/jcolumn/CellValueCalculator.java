package jcolumn;

/**
 * Value source of a market-data column that reads one record of the row's market data.
 */
public abstract class CellValueCalculator extends ImbalanceValueSource {
}
