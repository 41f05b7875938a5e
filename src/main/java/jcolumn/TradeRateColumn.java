/*
 * Shows a row's trade rate from market data, in the same shape as the trade count column. Display
 * text comes from a dividendsSplitsKey value getter bound to this column. The numbers come from
 * the TRADE_RATE record in two ways: getSortValue, which value() also uses, and getSnapshotValue,
 * which metrics use. A missing record gives a different number in each of the two.
 */
package jcolumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.util.List;

import javax.swing.SwingConstants;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.MarketDataRecord;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.tag.Tags;

public class TradeRateColumn extends SnapshotSortableTickerColumn
        implements
            SortableColumnMarker,
            OverlineHost,
            ColumnSelectable,
            ImbalanceColumnMarker {
    
    private final static List<MarketDataUnit> rateUnits = toUnitList(
    	new MarketDataUnit[]{MarketDataUnit.TRADE_RATE});
    
    private final static Sentinel[] rateTickTypes = new Sentinel[] {TorleRelType.TRADE_RATE};
    
    /**
     * Created with each column and bound to it, and transient, so it is left out of serialization.
     */
    private final transient CellValueCalculator rateValueGetter = new dividendsSplitsKey(
	    this);
    
    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }
    
    @Override
    public Sentinel[] getTickTypes() {
        return rateTickTypes;
    }
    
    TradeRateColumn() {
        super(465, 1281, ColumnSpec.TRADES);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        return ((ChildOrder) row).getColoringRule();
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnKey) {
        super.initialize(context, layout, getColumnId());
        setHeaderText(Tags.TRADE_RATE.getText());
    }
    
    /**
     * Delegates to the value getter created with this column.
     */
    @Override
    public final Object extractValue(TableRow row) {
        return rateValueGetter.getValue(row);
    }
    
    @Override
    public String getMetricIndicatorTitle2() {
        return Tags.TRADE_RATE_METRIC.getText();
    }
    
    @Override
    protected double getSortValue(TableRow row) {
    	boolean isDebugMode = Column.isDebugMode();
        MarketDataRecord record = getRecord(row, MarketDataUnit.TRADE_RATE); 
        if (!isDebugMode && record == null) {
            // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative
            // number. A missing rate therefore sorts above a rate of 0.0 and below any positive
            // rate.
            return Double.MIN_VALUE;
        }
	    return record.doubleValue();
	}

    /** The row's trade rate as a number, the same as its sort value. */
    @Override
    public double value(OrderRow row) {
        // Because it uses the sort value, value() gives Double.MIN_VALUE for a missing rate, while
        // getMetricValue gives Double.MAX_VALUE.
        return getSortValue((TableRow) row);
    }

    @Override
    public String formatMetric(double value) {
        // Double.MAX_VALUE comes from getSnapshotValue when the record is missing in release mode,
        // so such metrics show blank.
        if (Double.MAX_VALUE == value) {
            return null;
        }
        return InstrumentState.NUMBER_FORMAT.format(value);
    }

    /**
     * Gets detailed description of the column that may be used e.g. as tooltip.
     * @param context column rendering context
     * @return column description
     */
    @Override
    public String getHeaderTooltip(CellContext context) {
        setTooltipTag(Tags.TRADE_RATE_TOOLTIP);
        return super.getHeaderTooltip(context);
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return rateUnits;
    }
    
    @Override
    public double getSnapshotValue(TableRow row) {
        MarketDataRecord record = getRecord(row, MarketDataUnit.TRADE_RATE); 
        // This check tests release mode, while getSortValue tests debug mode.
        if (Column.isReleaseMode() && record == null) {
            return Double.MAX_VALUE;
        }
        return record.doubleValue();
    }
    
	@Override
	public double getMetricValue(TableRow row) {
		return getSnapshotValue(row);
	}
}
