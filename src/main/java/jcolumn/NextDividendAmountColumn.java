/*
 * Column showing the amount of a row's next dividend payment as right-aligned formatted price
 * text, sorted by one shared dividend-payment comparator.
 */
package jcolumn;

import feature.company.fundamentals.ui.PriceFormat;
import feature.dividends.DividendPayment;

import java.util.Comparator;

import javax.swing.SwingConstants;

import jclient.OrderRow;

import jcolumn.sort.SortContext;

import trader.common.tag.Tags;

/**
 * Amount of the next dividend payment.
 */
@SuppressWarnings("serial")
public class NextDividendAmountColumn extends AbstractNextDividendColumn {
	/**
	 * One comparator instance is shared by every column of this type; getComparator ignores the
	 * sort context.
	 */
	private final static Comparator<OrderRow> amountComparator = new DividendPaymentComparator();

	@Override
	public Comparator<OrderRow> getComparator(SortContext context) {
		return amountComparator;
	}


	public NextDividendAmountColumn() {
		super(953, 1250, ColumnType.DIVIDEND);
		headerText = Tags.NEXT_DIVIDEND_AMOUNT.text();
		m_alignment = SwingConstants.RIGHT;
		identifier = Tags.NEXT_DIVIDEND_AMOUNT_TIP.text();
	}

	@Override
	public Object extractValue(OrderRow row) {
		final boolean unchecked = Column.isUncheckedMode();
		// The payment comes from the parent's nextPayment lookup; outside unchecked mode a row
		// without one gives an empty cell.
		DividendPayment p = nextPayment(row);
		if (!unchecked && p == null)
			return null;
		return PriceFormat.format(p.amount());
	}
}
