/*
 * Shows a contract's PL yield as a numeric, sortable table column. Cell text, tooltip and sort
 * value each read the PL_YIELD market data record for the row. getRecordFor finds that record
 * through the row's contract, or through the underlying contract when the column also implements
 * UnderlyingContractColumn. Cells use the percent format and tooltips the precise percent format.
 * When the record or yield is missing, cells and tooltips show the empty value and sorting uses
 * Double.MAX_VALUE.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.ColoredRow;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class PlYieldColumn extends SnapshotSortableTickerColumn implements  SortableColumnMarker  {
	/**
	 * The single tick type this column subscribes to; getTickTypes returns this same shared array
	 * on every call.
	 */
	private static final Sentinel TICKS[] =  new Sentinel[]{TorleRelType.PL_YIELD};

	@Override
	public Sentinel[] getTickTypes() {
		return TICKS;
	}

	@Override public String getMetricIndicatorTitle2() {
		return getShortTitle();
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		 return Arrays.asList(MarketDataUnit.PL_YIELD);
	}

	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object value) {
		TableRow row = (TableRow) value;
		// Frozen instruments always get the delayed/frozen background whatever the row would
		// choose; otherwise the row's own rule applies, which requires the value to also be a
		// ColoredRow.
		InstrumentState state = getInstrumentState( row);
		if (state.isFrozen()) {
			return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
		}
		return ((ColoredRow) value).getCellColoringRule();
	}

	public PlYieldColumn() {
		super(969, 1361, ColumnType.NUMBER);
		this.setTitle( Tags.PL_YIELD.getText());
		this.setHeaderText( Tags.PL_YIELD.getText());
		this.setTooltip( Tags.PL_YIELD_TOOLTIP.getText());
		this.setAlignment(4);
	}
	
    @Override
 	public void initialize(ClientContext context, Layout layout, int columnNumber) {
    	// Title, tooltip and alignment are applied again after super.initialize so they replace
    	// anything the superclass set; the header text set in the constructor is not reapplied
    	// here.
    	super.initialize(context, layout, columnNumber);
 		this.setTitle( Tags.PL_YIELD.getText());
 		this.setTooltip( Tags.PL_YIELD_TOOLTIP.getText());
 		this.setAlignment(4);
 	}

	@Override
	public double getNumericValue(TableRow record) {
		MarketDataRecord mdr = this.getRecord(record, MarketDataUnit.PL_YIELD);
		if (mdr == null) {
			// With no record, and below with no yield, the value is Double.MAX_VALUE, so in an
			// ascending sort these rows come after every real yield.
			return Double.MAX_VALUE;
		}
		Double yield = mdr.getYield();
		return yield == null ? Double.MAX_VALUE : yield;
	}

	@Override
	public Object extractValue(TableRow record) {
		MarketDataRecord mdr = this.getRecord(record, MarketDataUnit.PL_YIELD);
		if (mdr == null) {
			return StringUtils.EMPTY_VALUE;
		}
		
		Double value = mdr.getYield();
		// Both a null yield and a number rejected by StringUtils.isValid show as the empty value
		// instead of a formatted percentage.
		if (value == null || !StringUtils.isValid(value.doubleValue())) {
			return StringUtils.EMPTY_VALUE;
		}
		return MarketRules.format((NumberFormat) InstrumentState.PERCENT_FORMAT, value.doubleValue());
	}

	@Override
	public MarketDataRecord getRecordFor(TableRow record, MarketDataUnit unit, TopView view) {
		if (!hasMarketData(record)) {
			return null;
		}
		// The underlying contract is used only when this column is also an
		// UnderlyingContractColumn; a blank contract in either case gives no record.
		Contract2 contract = this instanceof UnderlyingContractColumn ? record.getUnderlyingContract() : record.getContract();
		if (Contract2.isBlank(contract))  {
			return null;
		}
		return contract.getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getDataRecord(view);
	}

	/** Whether the row's contract has market data available. */
	private static boolean hasMarketData(TableRow record) {
		// A null row counts as having no market data; the check always looks at the row's own
		// contract, even for underlying columns.
		return record != null && Contract2.hasMarketData(record.getContract());
	}

	@Override
	public String getToolTipText(CellContext context, Object item, MouseEvent event) {
		MarketDataRecord mdr = this.getRecord((TableRow) item, MarketDataUnit.PL_YIELD);
		if (mdr == null) {
			return StringUtils.EMPTY_VALUE;
		}
		
		// The tooltip reads getYieldValue rather than the getYield used for the cell, and formats
		// it with the precise percent format.
		Double value = mdr.getYieldValue();
		if (value == null || !StringUtils.isValid(value.doubleValue())) {
			return StringUtils.EMPTY_VALUE;
		}
		return MarketRules.format((NumberFormat) InstrumentState.PRECISE_PERCENT_FORMAT, value.doubleValue());
	}
}
