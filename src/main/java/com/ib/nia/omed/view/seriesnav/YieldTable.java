package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.InterestModel;
import com.ib.nia.omed.model.hierarchy.DatedNode;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of a yield view's rates: the expiry, the rate entered in the view and the rate the
 * hierarchy's underlyings are priced with at that expiry, both in percent. The entered rate can be
 * edited while the view is in manual mode; the view's chart follows.
 */
class YieldTable extends JTable {

	static final int EXPIRY_COLUMN = 0;
	static final int RATE_COLUMN = 1;
	static final int IN_USE_COLUMN = 2;

	private static final String[] COLUMN_NAMES = {
			Messages.getString("Expiry"), Messages.getString("Rate"), Messages.getString("In_Use") };

	final YieldSeriesView view;
	final InterestRateValue rates;

	YieldTable(YieldSeriesView view, InterestRateValue rates) {
		this.view = view;
		this.rates = rates;
		setModel(new RateModel());
	}

	/** The rows of the view's model, one per expiry. */
	private class RateModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return view.getItem().getEntryCount();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == RATE_COLUMN && view.getItem().isActive();
		}

		@Override
		public Object getValueAt(int row, int column) {
			Pair2<Expiry, Double> entry = view.getItem().getEntryAt(row);
			if (entry == null) {
				return null;
			}
			switch (column) {
			case EXPIRY_COLUMN:
				return DatedNode.dateFormat.format(entry.getExpiry().cal().getTime());
			case RATE_COLUMN:
				return toPercent(entry.getValue());
			default:
				return rates == null ? null : toPercent(rates.getRate(entry.getExpiry()).getValue());
			}
		}

		/** Takes an entered rate in percent for the row's expiry. */
		@Override
		public void setValueAt(Object value, int row, int column) {
			Pair2<Expiry, Double> entry = view.getItem().getEntryAt(row);
			if (column != RATE_COLUMN || entry == null || !(value instanceof Number)) {
				return;
			}
			InterestModel model = view.getItem();
			model.add(new Pair2<>(entry.getExpiry(), Double.valueOf(((Number) value).doubleValue() / 100)));
			fireTableRowsUpdated(row, row);
			view.refresh();
		}

		private Double toPercent(Double rate) {
			return rate == null || rate.isNaN() ? null : Double.valueOf(rate.doubleValue() * 100);
		}
	}
}
