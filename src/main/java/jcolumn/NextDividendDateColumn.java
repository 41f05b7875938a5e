/*
 * Column showing the date of a row's next dividend payment through the plain text renderer, adding
 * a flag icon when the payment's expiry has status 1, and sorting with one shared expiry
 * comparator. getExpiry exposes the payment's expiry to other code in the package.
 */
package jcolumn;

import feature.dividends.DividendPayment;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import optionmodel.Expiry;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Date of the next dividend payment.
 */
@SuppressWarnings("serial")
public class NextDividendDateColumn extends AbstractNextDividendColumn {
	private final static Comparator<OrderRow> dateComparator = new ExpiryComparator();

	@Override
	public Comparator<OrderRow> getComparator(SortContext context) {
		return dateComparator;
	}


	public NextDividendDateColumn() {
		super(952, 1249, ColumnType.DIVIDEND);
		headerText = Tags.NEXT_DIVIDEND_DATE.text();
		identifier = Tags.NEXT_DIVIDEND_DATE_TIP.text();
	}

	@Override
	public TableCellRenderer getCellRenderer(CellContext cellContext) {
		return TextRenderer.DEFAULT;
	}

	@Override
	public void prepareRenderer(CellContext context, Object value, Component c, boolean isSelected, boolean hasFocus) {
		super.prepareRenderer(context, value, c, isSelected, hasFocus);

		final boolean releaseMode = Column.isReleaseMode();
		if (releaseMode) {
			if (!(c instanceof JLabel)) {
				return;
			}
		}

		final JLabel label = (JLabel) c;

		DividendPayment p = nextPayment((OrderRow) value);
		if (releaseMode) {
			if (p == null) {
				// The icon is cleared so one left from a previously rendered row does not remain
				// on the shared renderer.
				label.setIcon(null);
				return;
			}
		}

		// Status 1 selects the expiry flag; any other status removes the icon.
		final Icon ico = (p.expiry().getStatus() == 1L ? Icons.EXPIRY_FLAG.icon() : null);
		label.setIcon(ico);
	}

	private static Expiry expiryOf(OrderRow row) {
		final boolean unchecked = Column.isUncheckedMode();
		DividendPayment p = nextPayment(row);
		if (!unchecked && p == null)
			return null;
		return p.expiry();
	}

	@Override
	public Object extractValue(OrderRow row) {

		DividendPayment p = nextPayment(row);
		// In release mode a row without a payment yields null.
		return (Column.isReleaseMode()) ? ((p == null) ? null : p.date()) : p.date();
	}

	static Expiry getExpiry(OrderRow row) {
		return expiryOf(row);
	}
}
