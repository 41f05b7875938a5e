package feature.multifetcher;

import jcolumn.Column;

/**
 * Turns the value a column shows for an account into the value a fetch keeps: what is shown, the
 * value itself and the key it sorts by.
 */
public interface ColumnValueProcessor {

	/** Reads the column's value for the view and stores it in the financial value. */
	void process(AccountFetchView view, Column column, FinancialValue financialValue);
}
