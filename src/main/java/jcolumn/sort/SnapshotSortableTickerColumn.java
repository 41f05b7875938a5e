package jcolumn.sort;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.SpreadCalculator;

import jfix.ColumnFilter;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import jutils.StringUtils;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Layout;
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

    /** The session the column belongs to: the client context of its table. */
    public ClientContext getOwner() {
        return getContext();
    }

    /** Whether the column's data is switched on; always, unless a column ties it to a setting. */
    public boolean isDataEnabled() {
        return true;
    }

    /** Switches the column's cells on or off, as setRenderEnabled; isEnabled tells it. */
    public void setEnabled(boolean enabled) {
        setRenderEnabled(enabled);
    }

    /** Whether the column's data is switched off: the opposite of isDataEnabled. */
    public boolean isDataDisabled() {
        return !isDataEnabled();
    }

    /** The message shown while the column's data is unavailable: its no-access message. */
    public feature.messages.Message2 getUnavailableMessage() {
        return getMessageType();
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

    /** The market data the column needs: the units it names, none unless a subclass subscribes. */
    public List<MarketDataUnit> getMarketDataUnits() {
        return getUnits();
    }

    /** The market data units the column names for its value; none by default. */
    public List<MarketDataUnit> getUnits() {
        return Collections.emptyList();
    }

    /** Whether dynamic colours are off for the column, as getProhibitDynamicColors tells it. */
    @Override
    public boolean isProhibitDynamicColors() {
        return getProhibitDynamicColors();
    }

    /** Whether dynamic colours are off for the column; columns keeping their own flag override this. */
    public boolean getProhibitDynamicColors() {
        return super.isProhibitDynamicColors();
    }

    /** Whether the column's cells take up and down colours from their values. */
    public boolean isColored() {
        return false;
    }

    /** The text the column is named by in value commands; by default its header. */
    public String getHeaderKey() {
        return getHeaderText();
    }

    /** The tooltip of the cell itself: the status of the row's market data; null where it has none. */
    protected String getCellToolTip(CellContext context, Object row) {
        return row instanceof TableRow ? getRecordToolTip(context, (TableRow) row) : null;
    }

    /** Styles a value's cell as the row asks: a selected row of a compact table gets the compact background. */
    protected void applyValueStyle(Object row, Component component) {
        if (row instanceof TableRow) {
            isCompactSelected((TableRow) row, component);
        }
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

    /**
     * Rows sort by their numeric sort key, rows without one (Double.MAX_VALUE) last; two rows
     * without one, and score or simple sort columns, keep the ticker column's order.
     */
    @Override
    public java.util.Comparator<?> comparatorFor(SortContext sortContext) {
        @SuppressWarnings("unchecked")
        java.util.Comparator<Object> plain = (java.util.Comparator<Object>) super.comparatorFor(sortContext);
        if (plain == null || this instanceof ScoredRowSource || this instanceof jcolumn.SimpleSortColumn) {
            return plain;
        }
        return (java.util.Comparator<Object>) (a, b) -> {
            double ka = a instanceof TableRow ? getNumericSortKey((TableRow) a) : Double.MAX_VALUE;
            double kb = b instanceof TableRow ? getNumericSortKey((TableRow) b) : Double.MAX_VALUE;
            return ka == Double.MAX_VALUE && kb == Double.MAX_VALUE ? plain.compare(a, b) : Double.compare(ka, kb);
        };
    }

    public boolean usesSnapshot() {
        return true;
    }

    /** The live sort value of the row, as computeSortValue gives it. */
    protected double getSortValue(TableRow row) {
        return computeSortValue(row);
    }

    /**
     * The live sort value of a table row: its numeric cell value; a cell shown as text sorts by
     * the yield behind it, and one without either by Double.MAX_VALUE.
     */
    protected double computeSortValue(TableRow row) {
        Object value = getValue(row);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        double rangeChange = getRangeChange(row);
        return rangeChange != Double.MAX_VALUE ? rangeChange : getYieldPercent(row);
    }

    /**
     * The change over the day's price range the row shows, for columns of a price range, so that
     * a range cell shown as text sorts by it; Double.MAX_VALUE when there is none.
     */
    protected double getRangeChange(TableRow row) {
        return Double.MAX_VALUE;
    }

    /**
     * Whether the column's values are frozen data: computed from a quote that does not tick, so a
     * cell changes only when the quote behind it is replaced. Columns of live values say no.
     */
    public boolean isDataFrozen() {
        return false;
    }

    /** The yield in percent the row shows, for columns of a yield; Double.MAX_VALUE when there is none. */
    protected double getYieldPercent(TableRow row) {
        return Double.MAX_VALUE;
    }

    /** Whether the row has a value other than zero in this column; a column's dynamic colours apply only then. */
    public boolean hasNonZeroValue(TableRow row) {
        double value = getSortValue(row);
        return StringUtils.isValid(value) && value != 0;
    }

    /** Marks the row with the index as flagged in the session, or clears the mark. */
    public void setRowFlag(int row, boolean flagged) {
        ClientContext context = getContext();
        if (context == null) {
            return;
        }
        if (flagged) {
            context.getFlaggedRows().add(row);
        } else {
            context.getFlaggedRows().remove(row);
        }
    }

    /** The value rows are compared on; the sort value unless a column has its own. */
    public double getComparisonValue(TableRow row) {
        return getSortValue(row);
    }

    /** The row's value as a number; the comparison value unless a column has its own. */
    public double getDoubleValue(TableRow row) {
        return getComparisonValue(row);
    }

    /** The sort value of the row in a descending sort; the sort value unless a column has its own. */
    protected double getReverseSortValue(OrderRow row) {
        return getSortValue(row);
    }

    protected double getSortValue(OrderRow row) {
        return computeSortValue(row);
    }

    /** The sort value of an order row; by default its numeric cell value, columns computing it another way override this. */
    protected double computeSortValue(OrderRow row) {
        return getRawValue(row);
    }

    /** The live number of an order row before any snapshot; by default its computed value. */
    protected double getRawValue(OrderRow row) {
        return computeValue(row);
    }

    /** The value of an order row the column sorts and shows; by default its numeric cell value. */
    protected double computeValue(OrderRow row) {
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

    /**
     * The row's snapshot value while the contract's data is recent enough for the calculator;
     * Double.MAX_VALUE for a row without a contract or with older data.
     */
    public double getSnapshotValue(TableRow row, SpreadCalculator calculator) {
        Contract2 contract = row == null ? null : row.getContract();
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        if (calculator != null && !calculator.isFresh(contract.getMarketData().getTimestamp())) {
            return Double.MAX_VALUE;
        }
        return getSnapshotValue(row);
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

    /** Text of a missing field; one instance, so callers may tell it from other empty texts by reference. */
    protected static final String BLANK = new String("");

    /** Sets the column up for the layout under the id. */
    public void initColumn(ClientContext context, Layout layout, int id) {
        init(context, layout, id);
    }

    /** The tick dot drawn in the cells; the column's renderer dot. */
    @Override
    public TickDot getTickDot() {
        return getTickDotRenderer();
    }

    /** The tick dot drawn in the cells; by default the renderer dot. */
    public TickDot getTickDotRenderer() {
        return getRenderer();
    }

    /** The tick dot renderer of the column; none unless a subclass draws one. */
    public TickDot getRenderer() {
        return super.getTickDot();
    }

    /** The text of an order row's cell: its value as text; null without one. */
    protected String formatValue(OrderRow row, boolean force, boolean cellOnly) {
        Object value = getValue(row);
        return value == null ? null : value.toString();
    }

    /** The row's value for one unit of the contract: its numeric value over the contract's multiplier. */
    public double getPricePerShare(TableRow row) {
        double value = getNumericValue(row);
        Contract2 contract = row == null ? null : row.getContract();
        if (!StringUtils.isValid(value) || Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        double multiplier = contract.getDetails().getMultiplier();
        return multiplier == 0 ? value : value / multiplier;
    }

    /**
     * The value a custom spread takes from this column for the row: its price per share, as long
     * as the contract's data is recent enough for the calculator.
     */
    public double getSpread(TableRow row, SpreadCalculator calculator) {
        Contract2 contract = row == null ? null : row.getContract();
        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }
        if (calculator != null && !calculator.isFresh(contract.getMarketData().getTimestamp())) {
            return Double.MAX_VALUE;
        }
        return getPricePerShare(row);
    }

    /** Same as getSpread, for an order row. */
    public double getSpreadValue(OrderRow row, SpreadCalculator calculator) {
        return getSpread(row, calculator);
    }

    /** The position of the row in an unsorted column: its row id. */
    public int getSortOrder(TableRow row) {
        return row instanceof OrderRow ? ((OrderRow) row).getId() : Integer.MAX_VALUE;
    }

    /** Makes sure the contract's market data was asked for before the column reads it: a book without data is asked once. */
    protected static void flushRecord(Contract2 contract) {
        MarketBook book = Contract2.isNull(contract) ? null : contract.getMarketBook();
        if (book != null && !book.isLoaded()) {
            book.requestSnapshot(null);
        }
    }

    /**
     * Shows the price in the label rounded to the tick size (Double.MAX_VALUE: as it is), with as
     * many decimals as the tick size has; trimZeros drops trailing zero decimals.
     */
    protected void paintPrice(Component renderer, Layout layout, double price, double tickSize, boolean trimZeros) {
        if (!(renderer instanceof JLabel)) {
            return;
        }
        if (!StringUtils.isValid(price)) {
            ((JLabel) renderer).setText("");
            return;
        }
        java.math.BigDecimal value = java.math.BigDecimal.valueOf(price);
        if (StringUtils.isValid(tickSize) && tickSize > 0) {
            java.math.BigDecimal tick = java.math.BigDecimal.valueOf(tickSize);
            value = value.divide(tick, 0, java.math.RoundingMode.HALF_UP).multiply(tick);
            value = value.setScale(Math.max(0, tick.stripTrailingZeros().scale()), java.math.RoundingMode.HALF_UP);
        }
        if (trimZeros) {
            value = value.stripTrailingZeros();
        }
        ((JLabel) renderer).setText(value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString());
    }

    /** The yield as cell text, three decimals; BLANK for no value. */
    protected Object getBidData2(Double yield) {
        synchronized (jclient.InstrumentState.YIELD_FORMAT) {
            return yield != null && StringUtils.isValid(yield) ? jclient.InstrumentState.YIELD_FORMAT.format(yield) : BLANK;
        }
    }

    /** The yield of the state's data in the row's view as text; null for no row, state or yield. */
    public static String formatYield(TableRow row, jclient.InstrumentState state) {
        if (row == null || jclient.InstrumentState.isEmpty(state)) {
            return null;
        }
        Double yield = state.getSnapshot(row.getView()).getYieldValue();
        synchronized (jclient.InstrumentState.YIELD_FORMAT) {
            return yield == null || !StringUtils.isValid(yield) ? null : jclient.InstrumentState.YIELD_FORMAT.format(yield);
        }
    }

    /** Same as formatYield: the yield of the state's data in the row's view as text. */
    public static String getYieldText(TableRow row, jclient.InstrumentState state) {
        return formatYield(row, state);
    }

    /** Yield text as a cell shows it: trailing zero decimals dropped; null for none. */
    public static String formatYield(String yieldText) {
        return yieldText == null ? null : feature.formatter.NumberFormatter3.trimTrailingZeros(yieldText);
    }

    /** The market state a yield is read from: the row's instrument state. */
    protected jclient.InstrumentState getYieldInstrumentState(OrderRow row) {
        return getInstrumentState(row);
    }

    /**
     * Colours the cell by the value against a benchmark: up colours above it, down colours below,
     * as is when equal or either is unset; withBackground also sets the background.
     */
    protected void applyColors3(Component component, Layout layout, double value, double benchmark, boolean withBackground) {
        if (component == null || layout == null || !StringUtils.isValid(value) || !StringUtils.isValid(benchmark) || value == benchmark) {
            return;
        }
        boolean up = value > benchmark;
        setForegroundColor(component, up ? layout.getUpColor() : layout.getDownColor());
        if (withBackground) {
            setBackgroundColor(component, up ? layout.getUpBackground() : layout.getDownBackground());
        }
    }

    /** The row's value for one unit of the contract, as getPricePerShare. */
    protected double getScaledValue(OrderRow row) {
        return getPricePerShare(row);
    }

    /** The text the cell shows for the row: its value as extracted; null while it has none. */
    public Object getDisplayText(OrderRow row) {
        Object value = extractValue(row);
        return value == null ? null : value.toString();
    }

    /** The number the row's range starts at, e.g. for a range bar; the scaled value by default. */
    protected double getRangeValue(OrderRow row) {
        return getScaledValue(row);
    }

    /** The value rows are compared on: the row's sort value. */
    protected Object getSortableValue(OrderRow row) {
        return getSortValue(row);
    }

    /** The colour a highlighted cell of the column gets: the layout's highlight colour. */
    public java.awt.Color getHighlightColor() {
        return layout != null ? layout.getHighlightColor() : null;
    }

    /** Colours the cell by the move of the row's value, as the row's dynamic colours say. */
    protected void updateRowColors(OrderRow row, Component component) {
        applyDynamicColor(row, false, component);
    }

    /** The warning the cell shows instead of its value (missing permission, delayed data); null when there is none. */
    protected String getCellComponentText(CellContext context, OrderRow row) {
        return this instanceof jcolumn.ChartWarningLabels ? ((jcolumn.ChartWarningLabels) this).getWarningText(context, row) : null;
    }

    /** Sets the column's description from the tag, in the user's language. */
    protected void setDescriptionTag(trader.common.tag.Tag tag) {
        setDescription(tag == null ? null : tag.getText());
    }

    /**
     * The cell component drawn for the row outside a table: a cell of the renderer kind Column
     * knows is resolved there, any other component is kept as given.
     */
    @SuppressWarnings("unchecked")
    public <T> T resolveValue(OrderRow row, T component) {
        if (component instanceof com.ib.chart.charting.rendering.ClearingHandler) {
            return (T) resolveValue(row, (com.ib.chart.charting.rendering.ClearingHandler) component);
        }
        return component;
    }

    /** Makes sure the contract's market data was asked for before the column reads it. */
    protected void ensureSubscribed(Contract2 contract) {
        flushRecord(contract);
    }

    /** The row can show the column's data: a row with a valid contract. */
    protected boolean isValidRow(OrderRow row) {
        return canShowData(row);
    }

    /**
     * The market data of the row with the id may be shown for the row's view; false when the id
     * is not the row's own.
     */
    protected boolean isDataPermitted(OrderRow row, int rowId) {
        return row != null && row.getId() == rowId && hasPermission(row, row.getTopView());
    }

    /** The text of the cell the context points at: the column's text for the context's current row. */
    public String getCellText(CellContext cell) {
        if (cell == null) {
            return null;
        }
        return getCellText(cell, cell.getRowAt(cell.getRow()));
    }

    /** The layout index the column is set up with: its own column id. */
    protected int getDefaultLayoutIndex() {
        return getColumnId();
    }

    /** The session the column shows data for. */
    protected ClientContext getColumnContext() {
        return getContext();
    }

    /** The key the column is named by in tags and value commands; by default its header key. */
    public String getTagKey() {
        return getHeaderKey();
    }

    /** The number as the cell shows it, up to four decimals; null for the "no value" marker. */
    public String formatValue(double value) {
        return StringUtils.isValid(value) && value != Double.MAX_VALUE ? StringUtils.formatNumber(value) : null;
    }

    /** The keep-alive preference the row's market data is read with. */
    protected jclient.record.KeepAlivePreference getRowKey(Object row) {
        return getKeepAlivePreference(row);
    }

    /** The tooltip of the cell under the mouse; by default the column's tooltip. */
    public String getCellTooltip(CellContext cell, Object row, java.awt.event.MouseEvent e) {
        return super.getToolTipText(cell, row, e);
    }

    @Override
    public String getToolTipText(CellContext context, Object row, java.awt.event.MouseEvent event) {
        return getCellTooltip(context, row, event);
    }

    /** The market data of the row's contract as kept for snapshots (cached values allowed); null for a row without a contract. */
    protected jclient.InstrumentState getSnapshotState(TableRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        return Contract2.isNull(contract) ? null : contract.getMarketData().getState(jclient.record.KeepAlivePreference.CACHE_IS_OK);
    }
}
