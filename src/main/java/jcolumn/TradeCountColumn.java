/*
 * Shows a row's trade count from market data and serves the same number for sorting, metrics and
 * value(). Display text comes from a TradeCountValueSource bound to this column, while the numbers
 * come from getSnapshotValue, which reads the TRADE_COUNT record. Double.MAX_VALUE marks a count
 * that is missing or invalid, and formatMetric turns it into null. Cell coloring comes from the
 * row, and delayed data raises no notification.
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
import jclient.record.MarketDataValue;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.tag.Tags;

public class TradeCountColumn extends SnapshotSortableTickerColumn
        implements
            SortableColumnMarker,
            OverlineHost,
            ColumnSelectable,
            ImbalanceColumnMarker {
    
    private final static List<MarketDataUnit> TRADE_COUNT_UNITS = toUnitList(
    	new MarketDataUnit[]{MarketDataUnit.TRADE_COUNT});
    
    private final static Sentinel[] tickTypes = new Sentinel[] {TorleRelType.TRADE_COUNT};
    
    /**
     * Created with each column and bound to it, and transient, so it is left out of serialization.
     */
    private final transient CellValueCalculator valueGetter = new TradeCountValueSource(this);
    
    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public Sentinel[] getTickTypes() {
        return tickTypes;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    TradeCountColumn() {
        super(464, 1280, ColumnSpec.TRADES);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object row) {
        // Assumes every row is a ChildOrder, and the cast fails for any other row.
        return ((ChildOrder) row).getColoringRule();
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnKey) {
        // Registers under getColumnId() and ignores the columnKey argument.
        super.initialize(context, layout, getColumnId());
        setHeaderText(Tags.TRADE_COUNT.getText());
    }
    
    /**
     * Delegates to the value getter created with this column.
     */
    @Override
    public final Object extractValue(TableRow row) {
        return valueGetter.getValue(row);
    }

    @Override
    public String getMetricIndicatorTitle2() {
        return Tags.TRADE_COUNT_METRIC.getText();
    }

    @Override
    public String formatMetric(double value) {
        // Double.MAX_VALUE is what getSnapshotValue returns for a missing or invalid count, so
        // such metrics show blank.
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
        setTooltipTag(Tags.TRADE_COUNT_TOOLTIP);
        return super.getHeaderTooltip(context);
    }
    
    /**
     * Outside debug mode, a missing record sets count to Integer.MAX_VALUE, which then goes
     * through the same isValid check. An invalid count returns Double.MAX_VALUE, and a valid one
     * such as 250 returns 250.0. In debug mode the result is the validity flag, 1 or 0.
     */
    @Override
    protected double getSnapshotValue(TableRow row) {
    	boolean isDebugMode = Column.isDebugMode();
        // The keep-alive preference is resolved from this column, not from the row.
        MarketDataValue record = MarketDataValue.of(getRecord(row, MarketDataUnit.TRADE_COUNT), MarketDataUnit.TRADE_COUNT, jclient.record.KeepAlivePreference.resolve(this));
        int count;
        if (!isDebugMode && record == null) {
            count = Integer.MAX_VALUE;
        } else {
            count = record.intValue();
        }
        int result = InstrumentState.isValid(count) ? 1 : 0;
        if (!isDebugMode) {
            if (result == 0) {
                return Double.MAX_VALUE;
            }
            result = count;
        }
        return result;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return TRADE_COUNT_UNITS;
        
    }

    @Override
    public double getMetricValue(TableRow row) {
        // Metrics and value() both use the snapshot value, so they share the Double.MAX_VALUE mark
        // for missing counts.
        return getSnapshotValue(row);
    }


    /** The row's trade count as a number: its snapshot value. */
    @Override
    public double value(OrderRow row) {
        return getSnapshotValue(row);
    }
}
