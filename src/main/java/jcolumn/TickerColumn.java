package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import jclient.ApplicationMode;
import jclient.TopView;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.ChildOrder;
import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.record.RowRecord;
import jclient.LabelTextSync;
import jclient.record.KeepAlivePreference;
import jclient.record.SpreadCalculator;
import jclient.BlotterComponent;
import jclient.ClientContext;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.PairedSort;
import jcolumn.sort.ScoredRowSource;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.HeaderTextUtils;
import jtable.basic.IColumn;
import jtable.basic.IRowsMetrics.MetricRange;
import jtable.basic.MetricColumn;

import mivalia.DontObfuscate;

import feature.evrule.EventRules;

import scanner.sidecar.vehicle.ValueFormatter;

/**
 * Base for read-only market-data columns. They need FINANCIAL_DATA mode, never accept edits and
 * build their sort comparator on demand.
 */
public abstract class TickerColumn extends Column implements ComparatorFactory, MetricColumn, DontObfuscate {

    /**
     * Static, so one helper is shared by every ticker column.
     */
    protected static final AnchorComponent sharedHelper = new AnchorComponent();
    protected transient Comparator<?> comparator = null;

    /** Colours a column gives negative and positive values; null leaves the cell's own colour. */
    private transient Color negativeValueColor;
    private transient Color positiveValueColor;

    /** Sets the colour negative values are shown with. */
    public void setNegativeColor(Color color) {
        negativeValueColor = color;
    }

    /** Sets the colour positive values are shown with. */
    public void setPositiveColor(Color color) {
        positiveValueColor = color;
    }

    /** The colour negative values are shown with; null for the cell's own colour. */
    public Color getNegativeValueColor() {
        return negativeValueColor;
    }

    /** The colour positive values are shown with; null for the cell's own colour. */
    public Color getPositiveValueColor() {
        return positiveValueColor;
    }
    private transient String metricTitle = null;

    public TickerColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, new ColumnCategories(category));
    }
    
    public TickerColumn(int columnId, int width, ColumnCategory[] categories) {
        super(columnId, width, new ColumnCategories(categories));
    }

    /** A column of the category with the default width of a column. */
    public TickerColumn(int columnId, ColumnCategory category) {
        super(columnId, new ColumnCategories(category));
    }
    
    @Override 
    public void initialize(ClientContext context, Layout layout, int index) {
        // Passes getColumnId() rather than index, so the id fixed at construction is what the
        // superclass receives.
        super.initialize(context, layout, getColumnId());
    }
    
    @Override
    public Color getForeground() {
        if (Column.isDebugMode()) {
            return super.getForeground();
        }
        
        // The ticker header colours are used for the cell only when needsForegroundPaint() says
        // so.
        return needsForegroundPaint() ? getHeaderForeground() : super.getForeground();
    }
    
    @Override
    public Color getBackground() {
        if (Column.isDebugMode()) {
            return super.getBackground();
        }
        
        return needsBackgroundPaint() ? getHeaderBackground() : super.getBackground();
    }

    @Override
    public ApplicationMode requiredMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    @Override
    public Color getHeaderForeground() {
        if (Column.isReleaseMode()) {
            // In release mode a column without a layout yields no colour instead of dereferencing
            // it.
            if (layout == null) {
                return null;
            }
        }
        return layout.getTickerForeground();
    }

    @Override
    public Color getHeaderBackground() {
        if (!Column.isDebugMode()) {
            if (layout == null) {
                return null;
            }
        }
        return layout.getTickerBackground();
    }

    protected static final EventRules getEventRules() {
        return getContext().getEventRuleManager().getRules();
    }

    @Override
    public boolean isEditable(CellContext context, Object rowObject) {
        return false;
    }

    /**
     * Built once and cached in the transient field. sortContext is not consulted, so every sort
     * reuses the same comparator. Outside release mode the field is returned without being built.
     */
    @Override
    public Comparator<?> comparatorFor(SortContext sortContext) {
        if (Column.isReleaseMode()) {
            if (comparator == null) {
                if (this instanceof ScoredRowSource) {
                    final boolean asc = ((ScoredRowSource) this).isSorted() || ((ScoredRowSource) this).isGrouped();
                    // Score columns sort ascending when sorted or grouped. PairedSort columns get
                    // the paired variant.
                    comparator = this instanceof PairedSort ? new PairedScoreComparator(this, asc, null) : new ScoreComparator(this, asc);
                } else if (this instanceof SimpleSortColumn) {
                    comparator = new SimpleComparator(this);
                } else {
                    comparator = new TickerColumnComparator(this);
                }
            }
            
            return comparator;
        }
        
        return comparator;
    }

    @Override
    public void setValue(CellContext cellContext, Object rowObject, Object value) { }

    /**
     * In a compact table a selected row's cell takes the compact background back after the market
     * colours it was just given, so the selection stays visible. Returns whether it did.
     */
    protected boolean isCompactSelected(TableRow row, Component component) {
        if (row == null || component == null || !row.isSelected()) {
            return false;
        }
        Object table = row.getTable();
        if (!(table instanceof jtable.row.BaseRowTable)
                || ((jtable.row.BaseRowTable) table).getViewMode() != veldaren.wintab.grid.WintabViewMode.COMPACT) {
            return false;
        }
        component.setBackground(feature.lineup.LineupColors.COMPACT_BACKGROUND);
        return true;
    }

    /**
     * Double.MAX_VALUE marks "no value". Rows without a contract, and null rows in release mode,
     * get it, and applyColors2 skips colouring for it.
     */
    public double getNumericValue(TableRow row) {
        if (Column.isReleaseMode()) {
            if (row == null) {
                return Double.MAX_VALUE;
            }
        }

        return Contract2.isNull(row.getContract()) ? Double.MAX_VALUE : calculateNumericValue(row);
    }

    /** The numeric value of an order row; columns whose value is not per row override it. */
    public double getNumericValue2(jclient.OrderRow row) {
        return getNumericValue(row);
    }

    /** The value the column's metric indicator shows for the row; its numeric value unless a column gives its own. */
    public double getMetricValue(TableRow row) {
        return getNumericValue(row);
    }

    /** The text the cell of an order row shows; by default the row's value. */
    public Object getText(jclient.OrderRow row) {
        return getValue(row);
    }
    
    protected double calculateNumericValue(TableRow row) {
        if (Column.isReleaseMode()) {
            if (!(this instanceof ScoredRowSource)) {
                return Double.MAX_VALUE;
            }
        }
        
        // A new SpreadCalculator is made from the current time on each call, so the same row can
        // score differently at different moments.
        return row instanceof jclient.OrderRow ? ((ScoredRowSource) this).score((jclient.OrderRow) row, new SpreadCalculator(System.currentTimeMillis(), 30_000)) : Double.MAX_VALUE;
    }
    
    /**
     * The derived title is the plain header text cut to three characters and upper-cased. For
     * example, "Volume" becomes "VOL" and "Px" becomes "PX". The result is cached, so later header
     * changes are not picked up. A null header returns null and caches nothing.
     */
    /** The name of the metric the column supplies: its header as plain text. */
    public String getMetricName() {
        final String headerText = getHeaderText();
        return headerText == null ? null : HeaderTextUtils.toPlainText(headerText);
    }

    /** The tick the column shows: its first tick type when that is a tick value; null for columns of no such tick. */
    public torlerel.TorleRelValue getTickValue() {
        torlerel.Sentinel[] types = getTickTypes();
        return types != null && types.length > 0 && types[0] instanceof torlerel.TorleRelValue
                ? (torlerel.TorleRelValue) types[0] : null;
    }

    /** Whether the user may drag the column to another place: any column that is not pinned. */
    public boolean isMovable() {
        return !isPinned();
    }

    /** The number the row sorts by in this column: the cell value when it is a number, else Double.MAX_VALUE (last). */
    protected double getSortValue(jclient.TableRow row) {
        Object value = getValue((Object) row);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
    }

    /** An order row sorts as the table row it is, so a column that sorts table rows keeps its order. */
    protected double getSortValue(jclient.OrderRow row) {
        return getSortValue((jclient.TableRow) row);
    }

    /**
     * Shows the terms of the column's data provider over the component's window, for columns of
     * third-party data; columns of the session's own data have none to show.
     */
    public void showDisclaimer(javax.swing.JComponent parentComponentForWindow) {
        jutils.StringUtils.debug("No disclaimer for column " + getColumnId());
    }

    /** The title of the column's metric indicator; the same as getMetricIndicatorTitle unless a column words it otherwise. */
    public String getMetricIndicatorTitle2() {
        return getMetricIndicatorTitle();
    }

    public String getMetricIndicatorTitle() {
        if (Column.isDebugMode()) {
            return metricTitle;
        }
        if (metricTitle != null) {
            return metricTitle;
        }
        
        if (jutils.StringUtils.isDebugEnabled()) {
            jutils.StringUtils.debug("No custom metric indicator title defined, consider getMetricIndicatorTitle() override for " + getColumnId() + " column");
        }
        
        final String headerText = getHeaderText();
        if (headerText == null) {
            return null;
        }
        final String column = HeaderTextUtils.toPlainText(getHeaderText());
        String name = column.length() > 3 ? column.substring(0, 3) : column;
        name = name.toUpperCase();
        metricTitle = name;
        return name;
    }

    public MetricRange getMetricRange() {
        return MetricRange.NUMERIC;
    }
    
    public String formatMetric(double value) {
        return ValueFormatter.formatColumnValue(this, value);
    }
    
    public Object getKey(TableRow row) {
        return asRecord(row);
    }

    /** The whole-number key rows sort by: the row's numeric value rounded, Integer.MAX_VALUE for none. */
    public int getSortKey(jclient.OrderRow row) {
        double value = getNumericValue(row);
        if (value == Double.MAX_VALUE || Double.isNaN(value)) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE - 1, Math.round(value)));
    }

    /** The key of the row's market state: the row's record, for any row object. */
    /** What the row's contract data is kept under: the row's view. */
    protected jclient.record.RecordKey recordKeyFor(Object row) {
        return jclient.record.RecordKey.of(row instanceof TableRow ? ((TableRow) row).getTopView() : null);
    }

    public Object getKey(Object row) {
        return asRecord(row);
    }
    
    /**
     * True only for special records whose base contract and its underlying are both valid and
     * whose state, for the row's keep-alive preference, is active.
     */
    protected static boolean hasKeepAlive(TableRow row) {
        final Contract2 contract = row.getBaseContract();

        if (Column.isDebugMode()) {
            return isSpecialRecord(row);
        }

        if (isSpecialRecord(row)) {
            if (!Contract2.isInvalid(contract)) {
                final Contract2 other = contract.getUnderlying();
                if (!Contract2.isInvalid(other)) {
                    final InstrumentState order = other.getStates().forPreference(getKeepAlivePreference(row));
                    return order.isActive();
                } 
            } 
        } 
        
        return false;
    } 
    
    /** The ticker symbol of a row's contract; empty for anything without one. */
    public static String tickerOf(Object row) {
        Contract2 contract = row instanceof TableRow ? ((TableRow) row).getContract() : null;
        return contract != null && contract.getSymbol() != null ? contract.getSymbol() : "";
    }

    /** The row as a market data record, when it is one. */
    protected static RowRecord asRecord(Object row) {
        return row instanceof RowRecord ? (RowRecord) row : null;
    }

    /** The market data fields the column's rows are subscribed to: its field descriptors unless a column names its own. */
    public torlerel.Sentinel[] getTickers() {
        return getFieldDescriptors();
    }

    /** The market data of the row's fund contract, as the row's keep-alive preference asks; null without a contract. */
    protected InstrumentState getFundInstrumentState(jclient.OrderRow row) {
        Contract2 contract = row == null ? null : row.getFundContract();
        return Contract2.isNull(contract) ? null : contract.getStates().forPreference(getKeepAlivePreference(row));
    }

    /** The keep-alive preference the row asks its market data for. */
    public static KeepAlivePreference getPreference(Object row) {
        return getKeepAlivePreference(row);
    }

    /**
     * The record with the row's market data fields for the view, in the state the row's keep-alive
     * preference asks for; null for rows without a valid contract. The record holds every unit;
     * getRecord reads it for the unit.
     */
    public jclient.record.MarketDataRecord getRecordFor(TableRow row, jclient.record.MarketDataUnit unit, TopView view) {
        Contract2 contract = row != null ? row.getContract() : null;
        if (Contract2.isBlank(contract)) {
            return null;
        }
        return contract.getMarketData().withKeepAlive(getKeepAlivePreference(row)).getDataRecord(view);
    }

    /** The record with the row's market data fields for the row's own view, its volume read as the unit. */
    public jclient.record.MarketDataRecord getRecord(TableRow row, jclient.record.MarketDataUnit unit) {
        jclient.record.MarketDataRecord record = getRecordFor(row, unit, row != null ? row.getTopView() : TopView.REGULAR);
        return record == null ? null : record.forUnit(unit);
    }

    /** The row's market data record holding the unit; the same as getRecord. */
    public jclient.record.MarketDataRecord getMarketData(TableRow row, jclient.record.MarketDataUnit unit) {
        return getRecord(row, unit);
    }

    /** The row's market record for the view; null for rows without a valid contract. */
    public jclient.record.MarketRecord getRecord(TableRow row, jclient.record.MarketDataUnit unit, TopView view) {
        Contract2 contract = row != null ? row.getContract() : null;
        if (Contract2.isBlank(contract)) {
            return null;
        }
        return contract.getMarketData().withKeepAlive(getKeepAlivePreference(row)).getDataRecord(view);
    }

    /** The row's market record for the row's own view. */
    public jclient.record.MarketRecord getMarketRecord(TableRow row, jclient.record.MarketDataUnit unit) {
        return getRecord(row, unit, row != null ? row.getTopView() : TopView.REGULAR);
    }

    /** Whether the column's data can arrive at all: only while the client is connected. */
    protected boolean isDataAvailable() {
        return ClientContext.isConnected();
    }

    /** The column has something to show for the row: a row with a valid contract. */
    protected boolean canShowData(TableRow row) {
        return row != null && !Contract2.isBlank(row.getContract());
    }

    /**
     * The row's market data may be shown for the view: the contract's data is enabled and, for the
     * frozen view, the server did not refuse frozen data.
     */
    protected boolean hasPermission(TableRow row, TopView view) {
        if (!canShowData(row)) {
            return false;
        }
        InstrumentState state = row.getContract().getMarketData();
        if (!state.isEnabled()) {
            return false;
        }
        return view != TopView.FROZEN
                || state.getFrozenRejectType() == jclient.IRecObservable.FrozenRejectType.NOT_REJECTED;
    }

    public static KeepAlivePreference getKeepAlivePreference(Object target) {
        return KeepAlivePreference.resolve(asRecord(target));
    }

    /** The key of the row's market state in its contract's book: the row's keep-alive preference. */
    protected static KeepAlivePreference getStateKey(Object row) {
        return getKeepAlivePreference(row);
    }

    /** The key of the row's instrument state: its keep-alive preference. */
    public static KeepAlivePreference stateKey(ExchangeCurrency row) {
        return getKeepAlivePreference(row);
    }

    protected static boolean matchesView(TableRow row, TopView topTableView) {
        return ((ChildOrder) row).isShownIn(topTableView);
    }

    /** Colours a price cell drawn for the contract in the view: the colours of the contract's market depth there. */
    public void updateCell(jclient.record.KeepAlivePreferenceProvider item, Component renderer, Contract2 contract, TopView view) {
        if (Contract2.isNull(contract) || contract.getMarketBook() == null || renderer == null) {
            return;
        }
        KeepAlivePreference preference = item == null ? KeepAlivePreference.AS_IS : item.getKeepAlivePreference();
        contract.getRenderingPolicy().resolve(view, preference).applyTo(renderer);
    }

    private transient boolean highlighted;

    /** Marks the column highlighted, as a selected column of a quote panel is. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** Colours the rendered cell of the row again, as renderCell does; the row's selection decides the selected look. */
    protected void updateCellColors(TableRow row, Component component) {
        renderCell(row, row != null && row.isSelected(), component);
    }

    /** Renders the cell of the order row through applyCellColors, which columns colouring by their own rules override. */
    @Override
    public void renderCell(jclient.OrderRow row, boolean selected, Component component) {
        applyCellColors(row, selected, component);
    }

    /** Whether dynamic colours are off for the column, as isProhibitDynamicColors. */
    public boolean isDynamicColorsProhibited() {
        return isProhibitDynamicColors();
    }

    public void setDynamicColorsProhibited(boolean prohibited) {
        setProhibitDynamicColors(prohibited);
    }

    /** Colours the cell of the value when it is an order row, as an unselected one. */
    public void applyCellColors(Object value, Component component) {
        if (value instanceof jclient.OrderRow) {
            applyCellColors((jclient.OrderRow) value, component);
        }
    }

    /** The header of the column as a table shows it: its header tooltip (the tip tag's text when one is set). */
    public String getHeader(CellContext context) {
        return getHeaderTooltip(context);
    }

    /** Colours the cell of the order row as an unselected one, through updateRenderer. */
    public void applyCellColors(jclient.OrderRow row, Component component) {
        updateRenderer(row, false, component);
    }

    /** Colours the cell of the order row; columns with their own colour rules override it. By default as applyCellColors. */
    public void updateRenderer(jclient.OrderRow row, boolean selected, Component component) {
        applyCellColors(row, selected, component);
    }

    /** Colours the cell of the order row; by default with the column colours Column paints. */
    public void applyCellColors(jclient.OrderRow row, boolean selected, Component component) {
        super.renderCell(row, selected, component);
    }

    /** Prepares the cell's component for the row; same as prepareRenderer. */
    public void renderCell(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        prepareRenderer(context, row, component, selected, hasFocus);
    }

    /** The tooltip of the row's cell: the trading status its market state reports; null while none. */
    protected String getTextFor(CellContext context, Object row) {
        return row instanceof TableRow ? getRecordToolTip(context, (TableRow) row) : null;
    }

    /** Whether a ticker column applies to the row in the view: an order row shown in that view. */
    public static boolean appliesTo(TableRow row, TopView view) {
        return row instanceof ChildOrder && matchesView(row, view);
    }

    public static InstrumentState getOrderFor(TableRow row) {
        // Outside debug mode a null row gives a null contract, which the isNull check below turns
        // into a null result.
        final Contract2 contract = Column.isDebugMode() ? row.getContract() : row == null ? null : row.getContract();
        if (Column.isDebugMode()) {
            return isSpecialRecord(row) ? null : contract.getStates().forPreference(getKeepAlivePreference(row));
        }

        return isSpecialRecord(row) && !Contract2.isNull(contract) ? contract.getStates().forPreference(getKeepAlivePreference(row)) : null;
    }
    
    protected static InstrumentState getDefaultOrder(TableRow row) {
        // Outside debug mode a null row falls back to Contract2.priceKey.
        final Contract2 contract = Column.isDebugMode() ? row.getBaseContract() : row == null ? Contract2.priceKey : row.getBaseContract();

        if (Column.isDebugMode()) {
            return isSpecialRecord(row)
                ? null
                : contract.getStates().forPreference(getKeepAlivePreference(row));
        }
        
        // A state is returned only for special records with a non-null contract. Every other case
        // yields null.
        return isSpecialRecord(row)
            ? !Contract2.isNull(contract) 
                ? contract.getStates().forPreference(getKeepAlivePreference(row))
                : null
            : null;
    }
    
    
    /** Whether the row carries a contract whose market data the cell shows; the cell code names the check this way. */
    protected boolean isMissing(TableRow row) {
        return isSpecialRecord(row);
    }

    /** Makes the contract's market book ready and records it as subscribed to top-of-book data. */
    protected void prepareContract(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return;
        }
        contract.getMarketBook();
        jclient.ClientContext context = getContext();
        if (context != null && context.getContractRegistry() != null) {
            context.getContractRegistry().subscribe(contract, app.marketdata.MarketDataType.TOP);
        }
    }

    /** The row's last price as text, with the currency after it when one is given; frozen text is marked. Null with no price. */
    protected String formatText(TableRow row, String currency, boolean frozen) {
        InstrumentState state = getInstrumentState(row);
        if (InstrumentState.isNull(state) || !jutils.StringUtils.isValid(state.getLastPrice())) {
            return null;
        }
        String text = trader.common.PriceCalculator.format(row.getContract(), state.getLastPrice());
        if (currency != null && !currency.isEmpty()) {
            text = text + " " + currency;
        }
        return frozen ? "F " + text : text;
    }

    /** The tooltip a row's market state gives: its trading status text, or null while it reports none. */
    protected String getRecordToolTip(CellContext context, TableRow row) {
        InstrumentState state = getInstrumentState(row);
        return InstrumentState.isNull(state) || !state.hasStatus() ? null : state.statusText();
    }

    /** Whether market data of the row's contract is subscribed. */
    protected boolean isSubscribed(TableRow row) {
        InstrumentState state = getInstrumentState(row);
        return !InstrumentState.isNull(state) && state.isActive();
    }

    /** Colours the cell by the move of the row's value, unless the column prohibits dynamic colours. */
    public void applyDynamicColor(TableRow row, boolean isSelectedBg, Component comp) {
        if (row instanceof ChildOrder && !isProhibitDynamicColors()) {
            ((ChildOrder) row).applyColor(comp, this, isSelectedBg);
        }
    }

    // Colors the component by comparing the value against the reference value
    protected static void applyColors2(Component component, Layout layout, double bidOrValue, double askOrClose, boolean flipSign) {
        final boolean constantForegroundColor = Column.isDebugMode();
        final boolean higher;
        if (constantForegroundColor) {
            higher = askOrClose != Double.MAX_VALUE;
        } else {
            // A missing value on either side, or equal values, leaves the component's colours
            // unchanged. For example, a value of 10.5 against 10.0 gets rising colours, and 9.8
            // gets falling ones.
            if (askOrClose == Double.MAX_VALUE) {
                return;
            }
            if (bidOrValue == Double.MAX_VALUE) {
                return;
            }
            if (askOrClose == bidOrValue) {
                return;
            }
            higher = bidOrValue > askOrClose;
        }

        // flipSign swaps only the foreground to the alternate rising and falling colours. The
        // background always uses the normal ones.
        if (flipSign) {
            setForegroundColor(component, higher ? layout.getAltRisingForeground() : layout.getAltFallingForeground());
            if (constantForegroundColor) {
                setForegroundColor(component, higher ? layout.getRisingForeground() : layout.getFallingForeground());
            }
        } else {
            setForegroundColor(component, higher ? layout.getRisingForeground() : layout.getFallingForeground());
        }

        setBackgroundColor(component, higher ? layout.getRisingBackground() : layout.getFallingBackground());
    }

    @Override
    public void onMouseClick(CellContext context, Object rowObject, MouseEvent event) {
        final Object row;
        if (Column.isDebugMode()) {
            row = rowObject;
        } else {
            // Clicks on rows that are not ChangeableRow are ignored outside debug mode.
            if (rowObject instanceof ChangeableRow == false) return;
            row = rowObject;
        }
        final ChangeableRow changeable = (ChangeableRow) row;
        // The context must be a BlotterComponent, because the cast is unchecked.
        final BlotterComponent table = (BlotterComponent) context;
        
        table.activate(changeable);
    }
    
    @Override
    public String formatText(String text, IColumn column, Object value) {
        return LabelTextSync.format(text, column, value);
    }

}
