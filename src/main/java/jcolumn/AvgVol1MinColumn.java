/*
 * Shows a row's one-minute average volume in a sortable ticker column. Its one market data unit
 * and one generic tick are fixed arrays shared by every instance. Cell text and tooltips come from
 * an AvgVol1MinValueSource built with this column. Sorting and comparison read the record's number
 * directly. In release mode a row with no record sorts as Double.MIN_VALUE but compares as
 * Double.MAX_VALUE.
 */
package jcolumn;

import java.awt.event.MouseEvent;
import java.util.List;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketDataUnit;
import jclient.record.MarketDataRecord;

import jcolumn.sort.SnapshotSortableTickerColumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;
import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;
import trader.common.tag.Tags;

public class AvgVol1MinColumn extends SnapshotSortableTickerColumn
    implements SortableColumnMarker, OverlineHost, ColumnSelectable, ImbalanceColumnMarker {
    /**
     * Built once; getMarketDataUnits hands this same list to every caller, so it is the only unit
     * the column subscribes to.
     */
    private static final List<MarketDataUnit> avgVol1MinUnits = unitsOf(new MarketDataUnit[]{MarketDataUnit.AVG_VOL_1_MIN});
    /**
     * The same one-entry array is returned from every getGenericTicks call.
     */
    private static final Sentinel[] benchmarkGenericTicks = {TorleRelType.AVG_VOL_1_MIN};

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public Sentinel[] getGenericTicks() {
        return benchmarkGenericTicks;
    }

    AvgVol1MinColumn() {
        super(484, 1293, ColumnSpecs.AVG_VOL_1_MIN);
        setAlignment(4);
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object tableRow) {
        // Every row passed here must be a ChildOrder, or the cast throws ClassCastException.
        return ((ChildOrder) tableRow).getCellColoringRule();
    }

    /**
     * Holds a reference back to this column and is transient, so it is not serialized with the
     * column.
     */
    private final transient CellValueCalculator valueResolver = new AvgVol1MinValueSource(this);

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        // The base receives getColumnId(), not the index argument, so the index passed in has no
        // effect.
        super.initialize(context, layout, getColumnId());

        this.setHeaderText(Tags.AVG_VOL_1_MIN.getText());
    }

    @Override
    public final Object extractValue(TableRow tableRow) {
        return valueResolver.getValue(tableRow);
    }

    @Override
    public String getToolTipText(CellContext context, Object tableRow, MouseEvent mouseEvent) {
        return valueResolver.getToolTipText(tableRow);
    }

    @Override
    protected double getSortValue(TableRow tableRow) {
        MarketDataRecord m = this.getRecord(tableRow, MarketDataUnit.AVG_VOL_1_MIN);
        // Double.MIN_VALUE is the smallest positive double, not the most negative, so a row with
        // no value still sorts above rows whose value is zero or negative.
        return Column.isReleaseMode() ? (m == null ? Double.MIN_VALUE : m.getValueOr(Double.MIN_VALUE)) : m
            .getValueOr(Double.MIN_VALUE);
    }

    @Override
    public String getIdentifier(CellContext context) {
        // The tag is set again on every call, before the base builds the identifier.
        setTag(Tags.AVG_VOL_1_MIN_TIP);
        return super.getIdentifier(context);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return avgVol1MinUnits;
    }

    @Override
    public double getComparisonValue(TableRow tableRow) {
        final MarketDataRecord m = Column.isReleaseMode() ?
            this.getRecord(tableRow, MarketDataUnit.AVG_VOL_1_MIN)
            : this.getRecord(tableRow, MarketDataUnit.AVG_VOL_1_MIN);
        // A missing record compares as Double.MAX_VALUE, which is the other end from the
        // Double.MIN_VALUE it gets when sorting.
        return Column.isReleaseMode() ?
            (m == null ? Double.MAX_VALUE : m.getValue())
            : m.getValue();
    }

    @Override
    public double getDoubleValue(TableRow record) {
        // Uses the comparison value, not the sort value, so here a missing record gives
        // Double.MAX_VALUE, while value() gives Double.MIN_VALUE.
        return getComparisonValue(record);
    }

    /** The row's one-minute average volume as a number, the same as its sort value. */
    @Override
    public double value(OrderRow row) {
        // The cast requires the order row to also be a TableRow.
        return getSortValue((TableRow) row);
    }
}
