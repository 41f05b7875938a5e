/*
 * Supplies a right-aligned market-data column. Its cell text and tooltip come from an
 * OpenInterestValueSource bound to this column, while sorting and the numeric value read the row's
 * instrument state directly. It declares one MarketDataUnit and one generic tick as its data
 * needs, and asks not to be notified about delayed data. getSortValue and value both resolve
 * through computeSortValue, so changing that method changes the row order and the number reported
 * by value together.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

import torlerel.QDeprecTorleRelType;
import torlerel.Sentinel;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.tag.Tags;

public class OpenInterestColumn extends SnapshotSortableTickerColumn
        implements SortableColumnMarker, OverlineHost, ColumnSelectable, ImbalanceColumnMarker {
    /**
     * Built once and shared by every instance; getMarketDataUnits returns this same list on each
     * call.
     */
    private static final List<MarketDataUnit> openInterestUnits = unitsOf(new MarketDataUnit[] { MarketDataUnit.OPEN_INTEREST });

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    /**
     * Created per instance with a reference to this column, and transient, so default
     * serialization leaves it out.
     */
    private final transient ImbalanceValueSource valueAccessor = new OpenInterestValueSource(this);

    public OpenInterestColumn() {
        super(23, 1309, ColumnType.MARKET_VALUE);
        setAlignment(SwingConstants.RIGHT);
    }


    protected OpenInterestColumn(int colId, int typeCode, ColumnSpec columnSpec) {
        super(colId, typeCode, columnSpec);
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int colIndex) {
        super.initialize(ctx, layout, 23);

        setHeaderText(Tags.OPEN_INTEREST_HEADER.text());
        setTooltip(Tags.OPEN_INTEREST_TOOLTIP.text());
        setIdentifier(Tags.OPEN_INTEREST_ID.text());
    }

    @Override
    public Object extractValue(OrderRow record) {
        return valueAccessor.valueOf(record);
    }


    @Override
    public String getToolTipText(CellContext ctx, Object value, MouseEvent event) {
        return valueAccessor.tooltipOf(value);
    }

    @Override
    public Sentinel[] getGenericTicks() {
        return new Sentinel[] { QDeprecTorleRelType.OPEN_INTEREST };
    }

    @Override
    protected double computeSortValue(OrderRow record) {
        final boolean releaseMode = isReleaseMode();
        InstrumentState instrumentState = instrumentOf(record);

        // Outside release mode the key is only an availability flag: 1 for an unavailable
        // instrument, 0 otherwise. In release mode an unavailable instrument sorts as
        // Double.MAX_VALUE and an available one by its tick count, so 42 ticks gives 42.0.
        int value = InstrumentState.isUnavailable(instrumentState) ? 1 : 0;
        if (releaseMode) {
            if (value != 0) return Double.MAX_VALUE;
            value = instrumentState.getTickCount();
        }

        if (releaseMode) {
            // A tick count of Integer.MAX_VALUE maps to Double.MAX_VALUE, the same key that
            // unavailable instruments get.
            if (value == Integer.MAX_VALUE) return Double.MAX_VALUE;
        }

        return value;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return openInterestUnits;
    }

    @Override
    public double getSortValue(OrderRow record) {
        return computeSortValue(record);
    }

    /** The row's open interest as a number, the same as its sort value. */
    @Override
    public double value(OrderRow row) {
        return getSortValue(row);
    }
}
