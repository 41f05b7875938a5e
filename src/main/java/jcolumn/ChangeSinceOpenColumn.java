/*
 * Shows how far an instrument's last price has moved from the day's open, as an amount or as a
 * percentage. One flag, m_showPercent, picks the mode and drives the header text, the change mode
 * asked of the snapshot, the metric range and the market data units requested. setShowPercent,
 * setShowAbsolute and applyPercentSetting are the only methods that change the flag. renderCell
 * colours the cell by comparing last and open. Sorting does not read the displayed change:
 * getSortValue works out its own value from last and open.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.ChangeMode;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.sort.ChangeModeSortable;
import jcolumn.sort.SnapshotSortableTickerColumn;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IRowsMetrics;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ColorPalette;

import trader.common.tag.Tags;

/**
 * Amount difference between day open price and last price.
 */
public class ChangeSinceOpenColumn extends SnapshotSortableTickerColumn implements MetricRangeColumn, OverlineHost, ColumnSelectable, ChangeModeSortable {
	/**
	 * Each list asks for the change field plus the last and open prices, because colorByChange and
	 * getSortValue read those two prices directly.
	 */
	private static final List<MarketDataUnit> absoluteDataUnits = listOf(MarketDataUnit.CHANGE_SINCE_OPEN, MarketDataUnit.LAST_PRICE, MarketDataUnit.OPEN_PRICE);
	private static final List<MarketDataUnit> percentDataUnits = listOf(MarketDataUnit.CHANGE_SINCE_OPEN_PCT, MarketDataUnit.LAST_PRICE, MarketDataUnit.OPEN_PRICE);
	/**
	 * Starts false, so a new column is in absolute mode.
	 */
	private boolean m_showPercent;

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object value) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}

	public ChangeSinceOpenColumn() {
		// The same 55 is passed again in initialize.
		super( 55, 1231, ColumnType.MARKET_DATA);
		setAlignment(SwingConstants.RIGHT);
		setWidth(40);
		setIdentifier(Language.get("Change_Since_Open_Tip"));
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		// The incoming m is ignored, so the column always initializes with 55.
		super.initialize(context, iLayout, 55);
	}

	@Override
	public String getHeaderText() {
		return m_showPercent ? Language.get("Change_Since_Open_%") : Language.get("Change_Since_Open");
	}

	@Override
	public void renderCell(final OrderRow row, final boolean selected, final Component component) {
		super.renderCell(row, selected, component);
		InstrumentState state = getInstrumentState(row);
		// Colouring happens only when the row has instrument state; otherwise the cell keeps the
		// superclass rendering.
		if (!InstrumentState.isEmpty(state)) colorByChange(state, component, row.getTopView());
	}

	@Override
	public Object getValue(final OrderRow row) {
		InstrumentState state = getInstrumentState(row);
		// The flag picks PERCENT or ABSOLUTE. An empty state gives null, which leaves the cell
		// blank.
		if (!InstrumentState.isEmpty(state)) return state.getSnapshot(row.getTopView()).getChange(m_showPercent ? ChangeMode.PERCENT : ChangeMode.ABSOLUTE);
		return null;
	}

	private static void colorByChange(InstrumentState state, Component component, TopView view) {
		// The white foreground is set before any check, so frozen, invalid or unchanged prices end
		// with white text.
		component.setForeground(Color.white);
		TickSnapshot snapshot = state.getSnapshot(view);
		double last = snapshot.getLastPrice();
		double open = snapshot.getOpenPrice();
		// frozen data, missing prices or no change keep the default colors
		if (state.isFrozen() || !InstrumentState.isValid(last) || !InstrumentState.isValid(open) || last == open) return;
		// For example, with open 100, a last of 101.5 takes the positive style and a last of 99
		// takes the negative one.
		if (last > open) ColorPalette.setPositive(component);
		else ColorPalette.setNegative(component);
	}

	@Override
	public String getMetricIndicatorTitle2() {
		return Tags.CHANGE_SINCE_OPEN.getText();
	}

	@Override
	public IRowsMetrics.MetricRange getMetricRange() {
		// PCT in percent mode, NUMERIC otherwise.
		return m_showPercent ? IRowsMetrics.MetricRange.PCT : IRowsMetrics.MetricRange.NUMERIC;
	}

	@Override
	public void setShowPercent() {
		m_showPercent = true;
	}

	@Override
	public void setShowAbsolute() {
		m_showPercent = false;
	}

	@Override
	public boolean isAbsoluteMode() {
		return !m_showPercent;
	}

	@Override
	public Boolean getPercentSetting() {
		// The flag is boxed so it can be read back later and given to applyPercentSetting.
		return m_showPercent;
	}

	@Override
	public void applyPercentSetting(Boolean showPercent) {
		// The Boolean is unboxed, so a null argument throws NullPointerException.
		m_showPercent = showPercent;
	}

	@Override
	public boolean isSortable() {
		return true;
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		// Switching mode swaps which list is returned, so the requested units always follow the
		// flag.
		return m_showPercent ? percentDataUnits : absoluteDataUnits;
	}

	@Override
	public double getSortValue(final OrderRow row) {
		InstrumentState state = getInstrumentState(row);
		// Rows without state sort as Double.MAX_VALUE, which puts them last in an ascending sort.
		if (InstrumentState.isEmpty(state)) return Double.MAX_VALUE;
		// Unlike getValue, which uses row.getTopView(), this asks the row for the view of the
		// state's own contract.
		TopView view = row.getTopViewFor(state.getContract());
		TickSnapshot snapshot = state.getSnapshot(view);
		if (m_showPercent) {
			double d1 = snapshot.getLastPrice();
			double d2 = snapshot.getOpenPrice();
			// For example, last 105 and open 100 give (5 / 100) * 100 = 5.0. An invalid price
			// gives MAX_VALUE.
			return InstrumentState.isValid(d1) && InstrumentState.isValid(d2) ? ((d1 - d2) / d2) * 100 : Double.MAX_VALUE;
		} else {
			double d1 = snapshot.getLastPrice();
			double d2 = snapshot.getOpenPrice();
			// The difference is scaled by the contract multiplier: last 105, open 100 and
			// multiplier 50 give 250.
			return InstrumentState.isValid(d1) && InstrumentState.isValid(d2) ? (d1 - d2) * state.getContract().getMultiplier(): Double.MAX_VALUE;
		}
	}

}
