/*
 * Shows a stock position for order rows as formatted text, with Double.MAX_VALUE standing for "no
 * position". The private computeValue reads the raw position only for rows that are position rows
 * or whose contract filter is POSITION, and in release mode it turns values rejected by
 * ExerciseRules into that marker. extractValue formats the result per contract, and sorting uses
 * one shared position comparator.
 */
package jcolumn;

import java.awt.Color;
import java.util.Comparator;

import javax.swing.SwingConstants;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import ia.ExerciseRules;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelledRow;
import jclient.OrderRow;
import jcolumn.sort.SortComparator;
import jcolumn.sort.SortContext;
import jfix.ColumnFilter;
import jtable.row.PositionCalculator;
import jutils.ColorPalette;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class StockPositionColumn extends AbstractPositionColumn {
	/**
	 * Position comparator
	 */
	private final static SortComparator positionComparator = new StockPositionComparator();

	/**
	 * Constructor.
	 */
	public StockPositionColumn() {
		super(420, 1203,
				ColumnType.POSITION);

		setForeground2(Color.white);
		setBackground(ColorPalette.POSITION_BACKGROUND);

		m_alignment = SwingConstants.RIGHT;
		m_width = 40;
	}

	/**
	 * Returns position comparator
	 */
	@Override
	public Comparator comparatorFor(SortContext column) {
		return positionComparator;
	}

	@Override
	public void initialize(ClientContext context, Layout layout2,
			int condition) {
		// The fixed column code replaces the condition argument, and header text and identifier
		// are set after base initialisation so they stick.
		super.initialize(context, layout2, 420);

		this.headerText = Tags.POSITION_HEADER.getText();
		identifier = Tags.POSITION_IDENTIFIER.getText();
	}

	@Override
	protected boolean hasValue() {
		return false;
	}

	/**
	 * Returns position of supplied order
	 */
	@Override
	public double computeValue(OrderRow datum, boolean traded) {
		// The traded flag has no effect; every call uses the same position lookup.
		return computeValue(datum);
	}

	@Override
	public Object extractValue(OrderRow row) {
		final Contract2 details = row.getContract();

		if (Column.isReleaseMode()) {
			if (details == null) {
				return null;
			}
		}

		final double pos = computeValue(row, false);
		final String result = PriceCalculator.formatPosition(details, pos);

		return result;
	}

	@Override
	public double priceOf(LabelledRow pr) {
		return Double.MAX_VALUE;
	}

	/**
	 * Returns position of supplied order
	 */
	private static double computeValue(OrderRow datum) {
		double result = Double.MAX_VALUE;

		final Contract2 details = datum.getContract();

		// Outside release mode an undefined contract skips the filter check and is read directly;
		// a defined one still needs the POSITION filter.
		boolean checked = Contract2.isUndefined(details);
		if (Column.isReleaseMode()) {
			if (checked) {
				return result;
			}
			checked = datum.isPositionRow();
		}
		if (!checked) {
			if (details.getColumnFilter() != ColumnFilter.POSITION) {
				return result;
			}
		}

		final double pre = PositionCalculator.getRawValue(datum);
		if (Column.isReleaseMode()) {
			result = ExerciseRules.isValid(pre) ? pre
					: Double.MAX_VALUE;
		} else {
			result = pre;
		}

		return result;
	}

	@Override
	public SelectorKind getSelectorKind() {
		return SelectorCategory.STOCK_POSITION;
	}

	/**
	 * 
	 * @param datum
	 * @return position
	 */
	static public double computeAmount(OrderRow datum) {
		// Static access to the same calculation, returning Double.MAX_VALUE when no position
		// applies.
		return computeValue(datum);
	}
}
