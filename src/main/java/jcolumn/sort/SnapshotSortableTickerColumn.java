package jcolumn.sort;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

/**
 * Ticker column sorted by a snapshot of its values: takeSnapshot freezes each row's sort value,
 * so ticking market data does not reorder the rows until the next snapshot. Rows outside the
 * snapshot sort by their live value. Double.MAX_VALUE is the "no value" sort value.
 */
public abstract class SnapshotSortableTickerColumn extends TickerColumn {

    private static final long serialVersionUID = 1L;

    private transient Map<TableRow, Double> snapshot;

    private boolean alternateFormat;

    public SnapshotSortableTickerColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    public SnapshotSortableTickerColumn(int columnId, int width, ColumnCategory[] categories) {
        super(columnId, width, categories);
    }

    /** Nonzero while the sort guards are on (release mode). */
    public static int guardFlag() {
        return Column.isReleaseMode() ? 1 : 0;
    }

    /** Zero in the normal mode, where the extra sort checks apply. */
    public static int modeFlag() {
        return Column.isDebugMode() ? 1 : 0;
    }

    /** A row that stands apart in sorts (a summary-kind row: type bit 0, or type 8 in the normal mode). */
    public static boolean isSpecialRow(TableRow row) {
        int type = row.getRowType();
        if (modeFlag() == 0) {
            type = type == 8 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /** Nonzero while absolute sorts count as sorted and missing keys are tolerated. */
    public static int passFlag() {
        return Column.isReleaseMode() ? 1 : 0;
    }

    /** Switches the cells to the column's alternate format, e.g. whole numbers instead of abbreviated ones. */
    public void setAlternateFormat(boolean alternate) {
        this.alternateFormat = alternate;
    }

    public boolean isAlternateFormat() {
        return alternateFormat;
    }

    /** The market data the column needs; none unless a subclass subscribes. */
    public List<MarketDataUnit> getMarketDataUnits() {
        return Collections.emptyList();
    }

    /** Same as getMarketDataUnits. */
    public List<MarketDataUnit> getColumns() {
        return getMarketDataUnits();
    }

    /** Same as getMarketDataUnits. */
    public List<MarketDataUnit> getDataUnits() {
        return getMarketDataUnits();
    }

    /** The text the cell of an order row shows; by default the row's value. */
    public Object getText(OrderRow row) {
        return getValue(row);
    }

    /** Short title of the column's metric indicator. */
    public String getMetricIndicatorTitle2() {
        return getMetricIndicatorTitle();
    }

    /** The number rows are sorted by: the snapshot value. */
    protected double getNumericSortKey(TableRow row) {
        return getSnapshotValue(row);
    }

    public boolean usesSnapshot() {
        return true;
    }

    /** The live sort value of the row: its numeric cell value, or Double.MAX_VALUE. */
    protected double getSortValue(TableRow row) {
        Object value = getValue(row);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.MAX_VALUE;
    }

    protected double getSortValue(OrderRow row) {
        return computeSortValue(row);
    }

    /** The sort value of an order row; by default its numeric cell value, columns computing it another way override this. */
    protected double computeSortValue(OrderRow row) {
        return getSortValue((TableRow) row);
    }

    /** The numeric value of an order row, the same as its sort value. */
    protected double getNumericValue(OrderRow row) {
        return getSortValue(row);
    }

    /** The row's value from the snapshot, or its live value when the row is not in it. */
    protected double getSnapshotValue(TableRow row) {
        Map<TableRow, Double> snap = snapshot;
        if (snap != null) {
            Double value = snap.get(row);
            if (value != null) {
                return value;
            }
        }
        return liveSortValue(row);
    }

    private double liveSortValue(TableRow row) {
        return row instanceof OrderRow ? getSortValue((OrderRow) row) : getSortValue(row);
    }

    /** Freezes the current sort values of the rows. */
    public synchronized void takeSnapshot(Iterable<? extends TableRow> rows) {
        Map<TableRow, Double> snap = new IdentityHashMap<>();
        for (TableRow row : rows) {
            if (row != null) {
                snap.put(row, liveSortValue(row));
            }
        }
        snapshot = snap;
    }

    /** Drops the frozen values, so rows sort by their live values again. */
    public synchronized void clearSnapshot() {
        snapshot = null;
    }

    public boolean hasSnapshot() {
        return snapshot != null;
    }

    @Override
    protected double calculateNumericValue(TableRow row) {
        return getSnapshotValue(row);
    }
}
