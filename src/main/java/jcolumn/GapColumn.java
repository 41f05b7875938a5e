/*
 * Shows the gap between an instrument's previous close and its open for each row, either as an
 * absolute amount or as a percent, depending on m_showPercent. The displayed value comes from the
 * snapshot's own getGap in extractValue. Sorting (getNumericValue) and cell coloring (colorCell)
 * both recompute the gap with PriceCalculator.computeGap from the snapshot's close and open
 * prices. The percent flag, flipped by togglePercent or set by setPercent, also selects the header
 * text, the metric range and the market data units the column requests. m_prohibitDynamicColors
 * lets callers switch off the change coloring that renderCell applies.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.ClientContext;
import jclient.record.ChangeMode;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.sort.NumericSortable;
import jcolumn.sort.SnapshotSortableTickerColumn;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ColorPalette;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class GapColumn extends SnapshotSortableTickerColumn
	implements SortableColumn, FundamentalsNotification, OverlineHost, ChartWarningLabels,
	ColumnSelectable, NumericSortable,
	ColumnAware {

	/**
	 * Units returned by getUnits in absolute mode; close and open prices are listed next to the
	 * gap because colorCell and getNumericValue read them from the snapshot.
	 */
	private static final List<MarketDataUnit> gapUnits = unitList(MarketDataUnit.GAP, MarketDataUnit.CLOSE_PRICE,
			MarketDataUnit.OPEN_PRICE);
	/**
	 * Same list for percent mode, differing only in the gap unit.
	 */
	private static final List<MarketDataUnit> gapPercentUnits = unitList(MarketDataUnit.GAP_PCT, MarketDataUnit.CLOSE_PRICE,
			MarketDataUnit.OPEN_PRICE);
	private boolean m_showPercent;

	/**
	 * When true, colorCell skips coloring outside debug mode; exposed through the getter and
	 * setter below.
	 */
	private boolean m_prohibitDynamicColors = false;

	@Override
	public boolean getProhibitDynamicColors() {
		return m_prohibitDynamicColors;
	}

	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		m_prohibitDynamicColors = prohibitDynamicColors;
	}

	@Override
	public CellColoringRule getCellColoringRule(Object data) {
		return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}

	public GapColumn() {
		super(390, 1253, ColumnType.MARKET_DATA);
		setAlignment(4);
		setWidth(40);
	}
	
	@Override
	public void initialize(ClientContext clientContext, Layout layout, int position) {
		// The position argument is ignored; the column's own id is passed to the superclass
		// instead.
		super.initialize(clientContext, layout, getColumnId());
		setIdentifier(Language.get("Gap_Tip"));
	}

	@Override
	public String getHeaderText() {
		return m_showPercent ? Language.get("Gap_%") : Language.get("Gap");
	}

	@Override
	public void renderCell(OrderRow row, boolean isSelected, Component component) {
		super.renderCell(row, isSelected, component);
		colorCell(component, row);
	}

	private void colorCell(Component component, OrderRow row) {
		boolean t = Column.isDebugMode();
		InstrumentState state = getState(row);
		boolean empty = InstrumentState.isEmpty(state);
		
		// No coloring when the instrument state is empty, or outside debug mode when dynamic
		// colors are prohibited.
		if (empty || (!t && m_prohibitDynamicColors)) {
			return;
		}

		TickSnapshot snapshot = state.getSnapshot(row.getMarketDataKey());
		double close = snapshot.getClosePrice();
		// Outside debug mode a missing open price is replaced by Double.MAX_VALUE before the gap
		// is computed, so the color is derived from that value rather than from an unset price.
		double open = t ? snapshot.getOpenPrice() : (snapshot.hasOpenPrice() ? snapshot.getOpenPrice() : Double.MAX_VALUE);

		// The first argument is false, so the color follows the absolute gap even when the cell
		// displays a percent.
		double price = PriceCalculator.computeGap(false, close, open);
		ColorPalette.applyChangeColor(component, price, null);
	}

	@Override
	public final Object extractValue(OrderRow row) {
		InstrumentState state = getState(row);
		// In release mode an empty state yields null and the cell stays blank; otherwise the
		// snapshot formats the gap in the mode matching m_showPercent.
		if (Column.isReleaseMode() && InstrumentState.isEmpty(state)) {
			return null;
		}
		return state.getSnapshot(row.getMarketDataKey()).getGap(m_showPercent ? ChangeMode.PERCENT : ChangeMode.ABSOLUTE);
	}

	@Override
	public void prepareRenderer(CellContext context, Object value, Component component, boolean isSelected,
			boolean hasFocus) {
		super.prepareRenderer(context, value, component, isSelected, hasFocus);
		applyValueStyle(value, component);
	}

	@Override
	public final boolean isSortable() {
		return true;
	}

	@Override
	public String getHeaderKey() {
		return Tags.VALUE_CMD_GAP.getText();
	}

	@Override
	public MetricRange getMetricRange() {
		return m_showPercent ? MetricRange.PCT : MetricRange.NUMERIC;
	}

	@Override
	public String getToolTipText(CellContext cc, Object value, MouseEvent event) {
		// In release mode a missing cell tooltip falls back to the superclass tooltip; in other
		// modes the cell tooltip is returned even when it is null.
		boolean t = Column.isReleaseMode();
		String cellTip = getCellToolTip(cc, value);
		if (t) {
			return cellTip != null ? cellTip : super.getToolTipText(cc, value, event);
		} else {
			return cellTip;
		}
	}

	/**
	 * Flips between absolute and percent only outside debug mode, whereas setPercent changes the
	 * flag in every mode.
	 */
	@Override
	public void togglePercent() {
		boolean t = Column.isDebugMode();
		if (!t) {
			m_showPercent = !m_showPercent;
		}
	}

	@Override
	public Boolean getPercent() {
		return m_showPercent;
	}

	/**
	 * percentDisplay is unboxed on assignment, so a null argument throws NullPointerException.
	 */
	@Override
	public void setPercent(Boolean percentDisplay) {
		m_showPercent = percentDisplay;
	}

	@Override
	public boolean isColored() {
		return true;
	}
	
	@Override
	public List<MarketDataUnit> getUnits() {
		return m_showPercent ? gapPercentUnits : gapUnits;
	}

	/**
	 * Sort key: in release mode an empty state sorts as Double.MAX_VALUE and a missing open price
	 * is replaced by Double.MAX_VALUE; the snapshot is looked up with the key for the state's data
	 * source, not the row's plain market data key used elsewhere in this class.
	 */
	@Override
	public double getNumericValue(OrderRow row) {
		double open, close;
		boolean t = Column.isReleaseMode();

		InstrumentState state = getState(row);
		if (t && InstrumentState.isEmpty(state)) {
			return Double.MAX_VALUE;
		}
		
		TickSnapshot snapshot = state.getSnapshot(row.getMarketDataKeyFor(state.getDataSource()));
		close = snapshot.getClosePrice();
		open = t ? (snapshot.hasOpenPrice() ? snapshot.getOpenPrice() : Double.MAX_VALUE) : snapshot.getOpenPrice();
		
		// Unlike colorCell, this uses the displayed mode, so the percent and absolute views sort
		// by different values.
		return PriceCalculator.computeGap(m_showPercent, close, open);
	}

}
