package jcolumn;

import feature.dividends.DividendPayment;

import jclient.OrderRow;

/**
 * Base for the columns that show a part of the row's next dividend payment.
 */
@SuppressWarnings("serial")
public abstract class AbstractNextDividendColumn extends AbstractDividendColumn {

	protected AbstractNextDividendColumn(int columnId, int preferredWidth, ColumnSpec secDefSpec) {
		super(columnId, preferredWidth, secDefSpec);
	}

	/**
	 * The next payment that applies to the row's contract, or null when there is none.
	 */
	protected static DividendPayment nextPayment(OrderRow row) {
		return row == null ? null : findPayment(row);
	}
}
