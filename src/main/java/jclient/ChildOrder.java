package jclient;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row that belongs to an owner (a table, a list or a panel) and shows an order or a contract
 * there. While subscribed it follows the market data of its contract.
 */
public class ChildOrder extends OrderRow implements jclient.record.OrderRecord, jclient.record.CurrencySelector,
        jclient.record.KeepAlivePreferenceProvider, jclient.record.RecordSubscriber, jclient.record.AccessLevelRecord,
        jtable.jtsrow.JtsRow {

    private static final AtomicInteger nextRowId = new AtomicInteger( 1);

    /** A row that asks for snapshots is served by cached data kept alive; a streaming row subscribes as is. */
    @Override
    public jclient.record.KeepAlivePreference getKeepAlivePreference() {
        return getSnapshotPreference() == jclient.record.SnapshotPreference.SNAPSHOT || keepsCache()
                ? jclient.record.KeepAlivePreference.CACHE_IS_OK : jclient.record.KeepAlivePreference.AS_IS;
    }

    private final Object owner;
    private final int rowId = nextRowId.getAndIncrement();
    private volatile boolean subscribed;

    public ChildOrder( Object owner) {
        this.owner = owner;
        // A row made for a row table is shown by that table, so getTable() gives it.
        if ( owner instanceof jtable.row.BaseRowTable) {
            setRowTable( (jtable.row.BaseRowTable) owner);
        }
    }

    private volatile jtable.basic.IColumn.CellColoringRule coloringRule = jtable.basic.IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;

    /** How the row's cells may be tinted while they show delayed or frozen data; tinting is allowed unless the owner protects the row. */
    public jtable.basic.IColumn.CellColoringRule getColoringRule() {
        return coloringRule;
    }

    public jtable.basic.IColumn.CellColoringRule getCellColoringRule() {
        return getColoringRule();
    }

    public void setColoringRule( jtable.basic.IColumn.CellColoringRule rule) {
        this.coloringRule = rule != null ? rule : jtable.basic.IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
        fireChanged();
    }

    /** Styles a cell of the row through the table's styler, with the tint the row allows. */
    public void decorateCell( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component c, boolean isSelected, boolean hasFocus, jtable.basic.CellStyler styler) {
        if ( styler != null && c != null) {
            styler.applyStyle( c, isSelected, hasFocus, getColoringRule());
        }
    }

    /** The table the row belongs to; null when its owner is a list or panel (see owner()). */
    @Override
    public jtable.row.BaseRowTable getOwner() {
        return owner instanceof jtable.row.BaseRowTable ? (jtable.row.BaseRowTable) owner : null;
    }

    /** The model set on the row, else the table, list or panel it belongs to. */
    @Override
    public Object getModel() {
        Object m = super.getModel();
        return m != null ? m : owner;
    }

    /** The table, list or panel the row belongs to. */
    public Object owner() {
        return owner;
    }

    /** Same as owner(); subclasses narrow it to their table model. */
    public Object getHost() {
        return owner;
    }

    /** Has the row read its layout and columns from the model, e.g. the option chain showing it. */
    public void bindModel( Object model) {
        setModel( model);
    }

    /** The session the row belongs to. */
    public ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /** The account the row's amounts are rounded and checked for. */
    public jalrotor.def.AccountSpec getBaseAccount() {
        return getAccountSpec();
    }

    /** Whether the title adds the expiry: the contract has one. */
    public boolean isDetailedTitle() {
        Contract2 c = getContract();
        return c != null && c.getExpiry() != null && !c.getExpiry().trim().isEmpty();
    }

    /** Tells the owner the row's values changed. */
    public void fireRowChanged() {
        fireChanged();
    }

    /** Redraws the row's cells, then tells the owner. */
    public void fireRowUpdated() {
        updateCells();
        fireChanged();
    }

    /** Redraws the row's cells in the owner's table. */
    public void updateCells() {
        if ( owner instanceof java.awt.Component) {
            ( (java.awt.Component) owner).repaint();
        } else if ( getOwner() != null) {
            getOwner().fireTableDataChanged();
        }
    }

    /** Shows the row again after the delay in milliseconds (at once when it is 0 or less). */
    public void refreshRow( int delay) {
        if ( delay <= 0) {
            javax.swing.SwingUtilities.invokeLater( this::refresh);
            return;
        }
        javax.swing.Timer timer = new javax.swing.Timer( delay, e -> refresh());
        timer.setRepeats( false);
        timer.start();
    }

    public int getRowId() {
        return rowId;
    }

    public Contract2 getTickerContract() {
        return getContract();
    }

    private volatile Contract2 orderContract;

    /** Sets the contract getOrderContract() gives from then on; null goes back to the order's. */
    public void setOrderContract( Contract2 contract) {
        this.orderContract = contract;
    }

    /** Whether a market data access listener is registered for the row's record: on its contract's access. */
    public boolean hasAccessListener() {
        Contract2 c = getContract();
        return !Contract2.isNull( c) && c.accessManager().forRecord( this).hasListeners();
    }

    /** The contract whose market data the row shows: its contract. */
    public Contract2 baseContract() {
        return getContract();
    }

    /** Whether the row's order traded: it has executions. */
    public boolean isTraded() {
        Order order = getOrder();
        return !Order.isMissing( order) && order.hasExecutions();
    }

    /** The contract set for the row's order, else the contract of the row's order; the row's own contract when it has neither. */
    public Contract2 getOrderContract() {
        if ( orderContract != null) {
            return orderContract;
        }
        Order order = getOrder();
        Contract2 contract = Order.isMissing( order) ? null : order.getContract();
        return contract != null ? contract : getContract();
    }

    /** The bid of the row's contract in the row's view; Double.MAX_VALUE while there is none. */
    public double getBidPrice() {
        jclient.record.TickSnapshot s = viewSnapshot();
        return s != null && s.hasBid() ? s.getBid() : Double.MAX_VALUE;
    }

    /** The ask of the row's contract in the row's view; Double.MAX_VALUE while there is none. */
    public double getAskPrice() {
        jclient.record.TickSnapshot s = viewSnapshot();
        return s != null && s.hasAsk() ? s.getAsk() : Double.MAX_VALUE;
    }

    private jclient.record.TickSnapshot viewSnapshot() {
        Contract2 c = getContract();
        return Contract2.isNull( c) ? null : c.getMarketData().getSnapshot( getTopView());
    }

    /**
     * The price the column shows for the row, in the contract's price format; null without one.
     * Unless forced, nothing is shown before the contract's data for the view has arrived; compact
     * drops trailing zero decimals.
     */
    public String renderText( jcolumn.VolatilitySensitiveTickerColumn column, boolean force, boolean compact, Contract2 contract, TopView view) {
        if ( column == null || Contract2.isNull( contract) || ( !force && !contract.getMarketData().hasView( view))) {
            return null;
        }
        double price = column.getNumericValue( this);
        if ( !jutils.StringUtils.isValid( price)) {
            return null;
        }
        String text = Expiry2.formatPrice( price, null, contract);
        return compact ? feature.formatter.NumberFormatter3.trimTrailingZeros( text) : text;
    }

    /** The option model has computed the row's contract in the view, so implied volatilities can be shown. */
    public boolean hasVolatility( TopView view) {
        Contract2 c = getContract();
        optionmodel.CalculationCache cache = Contract2.isNull( c) ? null : c.getCalculationCache();
        optionmodel.OptionCalculation calc = cache == null ? null : cache.get( view);
        return calc != null && calc.isComputed();
    }

    /** The volatility implied by the bid in the view, in percent; null without one. Precise gives two decimals instead of one. */
    public String formatBidVolatility( jcolumn.Column column, boolean precise, boolean compact, TopView view) {
        return formatVolatility( optionmodel.VolatilityPriceMethod.BID, precise, compact, view);
    }

    /** The volatility implied by the ask in the view, in percent; null without one. Precise gives two decimals instead of one. */
    public String formatAskVolatility( jcolumn.Column column, boolean precise, boolean compact, TopView view) {
        return formatVolatility( optionmodel.VolatilityPriceMethod.ASK, precise, compact, view);
    }

    private String formatVolatility( optionmodel.VolatilityPriceMethod method, boolean precise, boolean compact, TopView view) {
        Contract2 c = getContract();
        optionmodel.CalculationCache cache = Contract2.isNull( c) ? null : c.getCalculationCache();
        optionmodel.OptionCalculation calc = cache == null ? null : cache.get( view);
        com.ib.jolt.ref.Volatility vol = calc == null ? null : calc.volatility( method);
        if ( vol == null || !vol.isValid() || Double.isNaN( vol.getVol())) {
            return null;
        }
        String text = Expiry2.getVolatilityFormat( precise).format( vol.getVol( com.ib.jolt.ref.Volatility.VolUnit.PerYear) * 100.0);
        return compact ? text.replace( ".00%", "%").replace( ".0%", "%") : text;
    }

    /** Same as renderText. */
    public String formatPrice( jcolumn.VolatilitySensitiveTickerColumn column, boolean force, boolean compact, Contract2 contract, TopView view) {
        return renderText( column, force, compact, contract, view);
    }

    public boolean hasChildOrders() {
        return !getChildren().isEmpty();
    }

    /** The row's order is done: filled, cancelled or rejected. */
    public boolean isClosed() {
        return isOrderRow() && getOrder().isFinal();
    }

    /** The row shows a snapshot rather than streaming data. */
    public boolean isSnapshot() {
        return getTopView() == TopView.REGULAR_OR_SNAPSHOT;
    }

    public boolean isSelectable() {
        return !isHeader();
    }

    private volatile boolean disposed;

    /** The row may be handed back to its owner for another contract. */
    public boolean isReusable() { return true; }

    /** The row stands on its own rather than under a group header. */
    public boolean isDetached() { return getParent() == null; }

    /** The row is shown without a header row above it. */
    public boolean skipsHeader() { return isHeader(); }

    /** The row lives only while its owner shows it and is not saved with the page. */
    public boolean isTransient() { return false; }

    /** The row's kind, as the table's row types. */
    public int getRowKind() { return getRowType(); }

    /** The category the row is sorted and styled under. */
    public int getRowCategory() { return getRowType(); }

    /** The row's contract shows frozen market data. */
    public boolean isFrozen() {
        Contract2 c = getContract();
        return Contract2.isValid( c) && c.getInstrumentState().isFrozen();
    }

    public boolean isReadOnly() { return !isEditable(); }

    /** Which kind of market data client the row subscribes as. */
    public IObservedEcClient.ClientType getClientType() { return IObservedEcClient.ClientType.MONITOR; }

    public ClientContext getSession() { return session(); }

    /** The code of the row's contract (its ISIN); null when the row has no contract. */
    public String getCode() {
        Contract2 c = getContract();
        return c == null ? null : c.getCode();
    }

    public boolean isDisposed() { return disposed; }

    /** Ends the row: it stops following market data, ignores later updates and destroys what it keeps. */
    public void dispose() {
        disposed = true;
        dataRequested = dataObserver != null;
        cancelData();
        unsubscribe();
        for ( twslaunch.trader.common.Disposable d : disposables) {
            d.destroy();
        }
        disposables.clear();
    }

    private final java.util.concurrent.CopyOnWriteArrayList<twslaunch.trader.common.Disposable> disposables = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Whether the row followed its data by requestData when it was disposed; reactivate asks for it again. */
    private volatile boolean dataRequested;

    /** Keeps a listener or resource the row destroys when it is disposed. */
    public void register( twslaunch.trader.common.Disposable id) {
        if ( id != null) {
            disposables.addIfAbsent( id);
        }
    }

    private volatile boolean changed;

    /** Marks the row changed; a changed row is redrawn in its owner's table. */
    public void setChanged( boolean changed) {
        this.changed = changed;
        if ( changed) {
            updateCells();
        }
    }

    public boolean isChanged() {
        return changed;
    }

    private volatile int layoutRow = -1;

    /** Run when the row is laid out at a row of the view; remembers that row. */
    public void onLayout( int row) {
        this.layoutRow = row;
    }

    /** The view row the row was last laid out at; -1 before it was laid out. */
    public int getLayoutRow() {
        return layoutRow;
    }

    public void onEvent( RecordEvent event) { onRecordEvent( event); }

    /** Brings a disposed row back and follows its market data again. */
    public void reactivate() {
        disposed = false;
        subscribe();
        if ( dataRequested) {
            requestData();
        }
    }

    /** Subscribes the contract's market data again, in its current mode. */
    public void refreshSubscription() {
        if ( isSubscribed()) {
            unsubscribe();
        }
        subscribe();
    }

    /** Shows the row again with its current data. */
    public void updateView() { refresh(); }

    /** The description parts shown for the row's contract. */
    public feature.description.DescriptionItems getDescriptionItems() {
        Contract2 c = getContract();
        return c == null ? feature.description.DescriptionItems.DEFAULT : c.getDescriptionItems();
    }

    public String getDescription( jcolumn.Layout layout) { return getDescriptionText( layout); }

    /** Takes the row out of the table that shows it. */
    public void removeFromList() {
        jtable.row.BaseRowTable t = table();
        int index = t == null ? -1 : t.indexOfRow( this);
        if ( index >= 0) {
            t.removeRow( index);
        }
    }

    public boolean isInList() {
        jtable.row.BaseRowTable t = table();
        return t != null && t.indexOfRow( this) >= 0;
    }

    /** Styles a rendered cell of the row: the number's move colour. */
    public void configureRenderer( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component c, boolean isSelected, boolean hasFocus, jtable.basic.CellContext context) {
        applyColor( c, column, isSelected);
    }

    /** The borrow size of the row's lending market: the bid size of its view; Double.MAX_VALUE while there is none. */
    public double getBorrowSizeValue() {
        return getBidSizeValue();
    }

    /** The bid size of the row's market view; Double.MAX_VALUE while there is none. */
    public double getBidSizeValue() {
        jclient.Contract2 c = getContract();
        if ( jclient.Contract2.isUnavailable( c)) {
            return Double.MAX_VALUE;
        }
        jclient.record.TickSnapshot s = c.getMarketData().getSnapshot( getTopView());
        return s != null && s.hasBid() ? s.getBidSizeValue() : Double.MAX_VALUE;
    }

    /** The bid size as a quantity to show; null while there is none. */
    public jutils.Quantity getBidSizeRaw() {
        double size = getBidSizeValue();
        return size == Double.MAX_VALUE ? null : jutils.Quantity.of( size);
    }

    /** The borrow size as a quantity to show; null while there is none. */
    public jutils.Quantity getBorrowSize() {
        double size = getBorrowSizeValue();
        return size == Double.MAX_VALUE ? null : jutils.Quantity.of( size);
    }

    /** The ask size of the row's market view; Double.MAX_VALUE while there is none. */
    public double getAskSize() {
        jclient.Contract2 c = getContract();
        if ( jclient.Contract2.isUnavailable( c)) {
            return Double.MAX_VALUE;
        }
        jclient.record.TickSnapshot s = c.getMarketData().getSnapshot( getTopView());
        return s != null && s.getAskSizeValue() >= 0 ? s.getAskSizeValue() : Double.MAX_VALUE;
    }

    /** The ask size as a quantity to show; null while there is none. */
    public jutils.Quantity getAskSizeValue() {
        double size = getAskSize();
        return size == Double.MAX_VALUE ? null : jutils.Quantity.of( size);
    }

    /** The lend size of the row's lending market: the ask size of its view; Double.MAX_VALUE while there is none. */
    public double getLendSize() {
        return getAskSize();
    }

    /** The lend size as a quantity to show; null while there is none. */
    public jutils.Quantity getLendSizeDisplay() {
        return getAskSizeValue();
    }

    /** Colours a size cell of the row from its market view's size ticks; a selected cell keeps its selection background. */
    public void applySizeColors( java.awt.Component comp, jcolumn.BaseSizeColumn column, boolean selected) {
        jclient.Contract2 c = getContract();
        if ( jclient.Contract2.isUnavailable( c)) {
            return;
        }
        java.awt.Color bg = comp.getBackground();
        column.applyColors( this, comp, c, getTopView());
        if ( selected) {
            comp.setBackground( bg);
        }
    }

    /** Colours a cell of the row from its market view as the column does for the contract; a selected cell keeps its selection background. */
    public void applyCellStyle( java.awt.Component comp, jcolumn.UnderlyingColumn2 column, boolean selected) {
        jclient.Contract2 c = getContract();
        if ( jclient.Contract2.isUnavailable( c)) {
            return;
        }
        java.awt.Color bg = comp.getBackground();
        column.applyColors( this, comp, c, getTopView());
        if ( selected) {
            comp.setBackground( bg);
        }
    }

    /** Colours a cell of the row as the column colours its prices; the same as applyCellStyle. */
    public void applyCellColors( java.awt.Component comp, jcolumn.UnderlyingColumn2 column, boolean selected) {
        applyCellStyle( comp, column, selected);
    }

    /** Paints a lend cell of the row from its market view as the column paints the contract's market; a selected cell keeps its selection background. */
    public void renderLendCell( java.awt.Component comp, jcolumn.UnderlyingColumn2 column, boolean selected) {
        jclient.Contract2 c = getContract();
        if ( jclient.Contract2.isUnavailable( c)) {
            return;
        }
        java.awt.Color bg = comp.getBackground();
        column.paintMarketCell( this, comp, c, getTopView());
        if ( selected) {
            comp.setBackground( bg);
        }
    }

    /** The lend rate of the row's contract in the state the row's keep-alive preference asks for; Double.MAX_VALUE while unknown. */
    public double getLendRate() {
        InstrumentState state = rateState();
        return state == null ? Double.MAX_VALUE : state.getCurrentRates().getLendRate();
    }

    /** The borrow rate of the row's contract in the state the row's keep-alive preference asks for; Double.MAX_VALUE while unknown. */
    public double getBorrowRate() {
        InstrumentState state = rateState();
        return state == null ? Double.MAX_VALUE : state.getCurrentRates().getBorrowRate();
    }

    private InstrumentState rateState() {
        Contract2 c = getContract();
        return Contract2.isNull( c) ? null : c.getStates().forPreference( getKeepAlivePreference());
    }

    /** Greys the text of a cell whose column marks delayed or frozen data. */
    @SuppressWarnings("unchecked")
    public void applyColumnStyle( jtable.basic.IColumn column, java.awt.Component c) {
        Contract2 contract = getContract();
        if ( column == null || c == null || !Contract2.isValid( contract)) {
            return;
        }
        jtable.basic.IColumn.CellColoringRule rule = column.getColoringRule( this);
        InstrumentState state = contract.getInstrumentState();
        if ( rule != null && ( state.isFrozen() && rule.allowsFrozen() || state.isDelayed() && rule.allowsDelayed())) {
            c.setForeground( java.awt.Color.GRAY);
        }
    }

    /** Starts following the contract's market data. */
    public void subscribe() {
        if ( !subscribed && Contract2.isValid( getContract())) {
            subscribed = true;
            fireChanged();
            startUpdates();
        }
    }

    /** Stops following the contract's market data. */
    public void unsubscribe() {
        if ( subscribed) {
            subscribed = false;
            fireChanged();
            stopUpdates();
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Called for each event of the contract's market data; shows the row again. */
    public void onRecordEvent( RecordEvent event) {
        refresh();
    }

    private volatile jclient.record.RecordHandle sourceData;
    private volatile int sourcePriority;

    /** Takes the market data source the table applies to its rows, with its priority, and shows the row again. */
    public void applySourceData( jclient.record.RecordHandle source, int priority) {
        sourceData = source;
        sourcePriority = priority;
        fireChanged();
    }

    /** Applies the source again at the priority given last. */
    public void applySourceData( jclient.record.RecordHandle source) {
        applySourceData( source, sourcePriority);
    }

    /** Tells the owner's listeners that the row changed. */
    public void fireUpdate() {
        fireChanged();
    }

    /**
     * How many rows of the book the row shows: its own line and one per child row. Rows that show
     * book levels of their own give their count.
     */
    public int getMaxRows() {
        return 1 + getChildren().size();
    }

    /** Shows the row and its child rows again. */
    public void refreshRows() {
        refresh();
        for ( TableRow child : getChildren()) {
            child.refresh();
        }
    }

    /** Shows the header row above this one again; the row itself when it is the header. */
    public void refreshHeader() {
        TableRow header = isHeader() || getParent() == null ? this : getParent();
        header.refresh();
    }

    private final AtomicInteger updates = new AtomicInteger();
    private volatile long lastUpdateTime;

    /** Counts the changes shown and notes when the last one came. */
    @Override
    public void fireChanged() {
        updates.incrementAndGet();
        lastUpdateTime = System.currentTimeMillis();
        super.fireChanged();
    }

    /** When the row last changed; 0 when it never did. */
    @Override
    public long lastUpdateTime() {
        return lastUpdateTime;
    }

    /** The session the row's orders belong to. */
    public ClientContext session() {
        return ClientContext.getInstance();
    }

    /** How often the row changed since it was made. */
    public int updateCount() {
        return updates.get();
    }

    /** The contract's market data has arrived for the view. */
    public boolean hasData( TopView view) {
        return Contract2.isValid( getContract()) && getContract().getMarketData().hasView( view);
    }

    /** The row's cells are tinted in the layout: it colours values, the rule allows it and the data is frozen, or delayed where allowed. */
    public boolean isColored( jcolumn.Layout layout) {
        if (layout == null || !layout.useColoredValues() || coloringRule == jtable.basic.IColumn.CellColoringRule.BG_PROTECTED
                || !Contract2.isValid( getContract())) {
            return false;
        }
        InstrumentState state = getContract().getInstrumentState();
        return state.isFrozen() || ( state.isDelayed() && coloringRule == jtable.basic.IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED);
    }

    /** The row shows the data of the given view. */
    public boolean isShownIn( TopView view) {
        return getTopView() == view;
    }

    /** The row shows the data of the given view; the same as isShownIn. */
    public boolean isVisibleIn( TopView view) {
        return isShownIn( view);
    }

    private final java.util.Map<Object, double[]> shownValues = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Colours a cell by the move of the number it shows for the column since it was last drawn:
     * up-colour text after a rise, down-colour after a fall. Text without a number keeps its colour;
     * the background is left alone, so a selected cell keeps its selection background.
     */
    public void applyColor( java.awt.Component comp, Object column, boolean selectedBg) {
        if ( !( comp instanceof javax.swing.JLabel)) {
            return;
        }
        double value = leadingNumber( ( (javax.swing.JLabel) comp).getText());
        if ( Double.isNaN( value)) {
            return;
        }
        double[] state = shownValues.computeIfAbsent( column, k -> new double[] { value, 0});
        if ( value != state[0]) {
            state[1] = Math.signum( value - state[0]);
            state[0] = value;
        }
        if ( state[1] != 0) {
            comp.setForeground( state[1] > 0 ? jutils.ColorPalette.UP : jutils.ColorPalette.DOWN);
        }
    }

    /** The number a cell text starts with, group separators left out; NaN when it starts with none. */
    private static double leadingNumber( String text) {
        java.util.regex.Matcher m = text == null ? null
                : java.util.regex.Pattern.compile( "^\\s*([-+]?[0-9][0-9,]*(\\.[0-9]+)?)").matcher( text);
        return m != null && m.find() ? Double.parseDouble( m.group( 1).replace( ",", "")) : Double.NaN;
    }

    /** The row is active and its market data for the view has arrived. */
    public boolean isActive( TopView view) {
        return isActive() && hasData( view);
    }

    private volatile feature.impact.ImpactSettings impactSettings;
    private volatile boolean impactRequested;

    /**
     * The impact settings (effects and principles) of the row's contract for its account; the
     * first call asks for them, and null is answered until they arrive.
     */
    public feature.impact.ImpactSettings getImpactSettings() {
        if ( !impactRequested && !Contract2.isNull( getContract())) {
            impactRequested = true;
            new feature.impact.ImpactSettingsLoader( getAccountCode(), getContract()).loadSettings()
                    .thenAccept( settings -> impactSettings = settings);
        }
        return impactSettings;
    }

    // ---- the row's own market data subscription (requestData / cancelData)

    private volatile jclient.record.RecordObserver dataObserver;
    private volatile jclient.record.MarketBook observedBook;
    private volatile javax.swing.Timer eventTimer;
    private volatile RecordEvent pendingEvent;

    /** Shows the contract in the row; its data is followed once the row asks for it. */
    public void attach( Contract2 contract) {
        setContract( contract);
    }

    /** The priority the row observes its contract's market book with: lower is told first; rows come last unless they say otherwise. */
    public int getPriority() {
        return jclient.record.MarketBook.DEFAULT_PRIORITY;
    }

    /** The number of decimals the row shows prices with: its contract's price precision. */
    public int getDecimals() {
        Contract2 c = getContract();
        return Contract2.isEmpty( c) || c.getInstrumentState() == null ? 0 : c.getInstrumentState().getPrecision();
    }

    /** Whether kept-alive (cached) data may serve the row even while it streams; no by default. */
    public boolean keepsCache() {
        return false;
    }

    /** The milliseconds the row gathers market data events for before it hears of the last one; 0 passes each at once. */
    public int getThreshold() {
        return 0;
    }

    /** Whether the row takes snapshot data; a row that asks for one does, and it is requested with the row's data. */
    public boolean acceptsSnapshot() {
        return isSnapshot();
    }

    /** The view the row asks its contract's data in. */
    public TopView getViewMode() {
        return getView();
    }

    /** The view the row's snapshot is read in: the one it reads its contract's data in. */
    public TopView snapshotKey() {
        return getTopViewFor( getContract());
    }

    /** The view the row's ticks are described in, e.g. in logs: its display mode. */
    public TopView formatMode() {
        return getDisplayMode();
    }

    /**
     * Starts following the contract's market data: subscribes, observes the contract's market book
     * with the row's priority (events reach onRecordEvent, gathered for getThreshold ms), and asks
     * for a snapshot where the row takes one and none is held yet.
     */
    public void requestData() {
        Contract2 c = getContract();
        if ( Contract2.isEmpty( c) || dataObserver != null) {
            return;
        }
        subscribe();
        jclient.record.MarketBook book = c.marketBook();
        jclient.record.RecordObserver observer = new jclient.record.RecordObserver() {
            @Override
            public void onEvent( RecordEvent event) {
                onDataEvent( event);
            }
        };
        dataObserver = observer;
        observedBook = book;
        book.addObserver( observer, getPriority());
        if ( acceptsSnapshot() && !jclient.record.RecordUtils.hasSnapshot( c)) {
            book.requestSnapshot( jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource.UNKNOWN);
        }
    }

    /** Stops following the contract's market data started by requestData. */
    public void cancelData() {
        jclient.record.RecordObserver observer = dataObserver;
        jclient.record.MarketBook book = observedBook;
        dataObserver = null;
        observedBook = null;
        javax.swing.Timer timer = eventTimer;
        eventTimer = null;
        if ( timer != null) {
            timer.stop();
        }
        if ( observer != null && book != null) {
            book.removeObserver( observer);
        }
        unsubscribe();
    }

    private void onDataEvent( RecordEvent event) {
        int threshold = getThreshold();
        if ( threshold <= 0) {
            onRecordEvent( event);
            return;
        }
        pendingEvent = event;
        if ( eventTimer == null) {
            javax.swing.Timer timer = new javax.swing.Timer( threshold, e -> {
                eventTimer = null;
                if ( dataObserver != null) {
                    onRecordEvent( pendingEvent);
                }
            });
            timer.setRepeats( false);
            eventTimer = timer;
            timer.start();
        }
    }

    private volatile boolean updating;
    private final AccountData accountData = new AccountData();

    /** The id of the row's requests: its row id unless a subclass asks under another one. */
    public int getRequestId() {
        return getRowId();
    }

    /** Rows that change with market data; plain child rows do not. */
    public boolean isDynamic() {
        return false;
    }

    /** Whether the row's account has data: any account values were recorded for the row. */
    public boolean hasAccountData() {
        return !accountData.isEmpty();
    }

    /** The place of the row among its siblings when sorted by the model; 0 keeps the list order. */
    public int getSortOrder() {
        return 0;
    }

    /** Rows that show the values of several accounts at once; a child row shows one. */
    public boolean isMultiAccount() {
        return false;
    }

    /** The account values recorded for the row's accounts. */
    public AccountData getAccountData() {
        return accountData;
    }

    /** Starts the row's market and account updates; called once the row subscribed. */
    protected void startUpdates() {
        updating = true;
        fireRowUpdated();
    }

    /** Stops the row's market and account updates; called once the row unsubscribed. */
    protected void stopUpdates() {
        updating = false;
    }

    /** Whether the row's updates run: between startUpdates and stopUpdates. */
    public boolean isUpdating() {
        return updating;
    }

    /** The key the row's top view is resolved by: the row's owner (its table or page). */
    public Object getViewKey() {
        return getOwner() != null ? getOwner() : owner();
    }

    /** The account values a row received, by account. */
    public static final class AccountData {
        private final java.util.Map<jalrotor.def.AccountSpec, java.util.List<Object>> entries = new java.util.concurrent.ConcurrentHashMap<>();

        /** Records a value of the account. */
        public void add( jalrotor.def.AccountSpec account, Object entry) {
            if ( account != null && entry != null) {
                entries.computeIfAbsent( account, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add( entry);
            }
        }

        public void clear( jalrotor.def.AccountSpec account) {
            entries.remove( account);
        }

        public boolean isEmpty() {
            return entries.values().stream().allMatch( java.util.List::isEmpty);
        }

        /**
         * The values of the account; with includeChildren also those of its model sub-accounts
         * (the specs of the same account id with a model name).
         */
        public java.util.Collection<Object> entriesFor( jalrotor.def.AccountSpec account, boolean includeChildren) {
            java.util.List<Object> result = new java.util.ArrayList<>();
            if ( account == null) {
                return result;
            }
            java.util.List<Object> own = entries.get( account);
            if ( own != null) {
                result.addAll( own);
            }
            if ( includeChildren) {
                for ( java.util.Map.Entry<jalrotor.def.AccountSpec, java.util.List<Object>> e : entries.entrySet()) {
                    jalrotor.def.AccountSpec spec = e.getKey();
                    if ( !spec.equals( account) && java.util.Objects.equals( spec.getAccountId(), account.getAccountId())
                            && spec.getModelName() != null && !spec.getModelName().isEmpty()) {
                        result.addAll( e.getValue());
                    }
                }
            }
            return result;
        }
    }

    // ---- the row's cells in a row table

    /** The renderer of the row's cell in the column: the column's own renderer for the table. */
    @SuppressWarnings( { "rawtypes", "unchecked" })
    public javax.swing.table.TableCellRenderer getCellRenderer( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column) {
        return column == null ? null : column.getRenderer( model);
    }

    /** Sets up a rendered cell of the row: aligned as the column asks, then styled as configureRenderer styles it. */
    public void customizeRenderer( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, java.awt.Component component,
            boolean isSelected, boolean hasFocus, jtable.basic.CellAlignment alignment) {
        if ( component == null) {
            return;
        }
        if ( alignment != null) {
            alignment.apply( component);
        }
        configureRenderer( model, column, component, isSelected, hasFocus, model);
    }

    /** Whether the table may edit the row's cell in the column: as the column decides for the row. */
    @SuppressWarnings( { "rawtypes", "unchecked" })
    public boolean isCellEditable( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column) {
        return column != null && column.isEditable( model, this);
    }

    /** Takes a value edited in the row's cell of the column: the column sets it on the row. */
    @SuppressWarnings( { "rawtypes", "unchecked" })
    public void setValueAt( jtable.jtsrow.BaseRowTableModel model, jtable.basic.IColumn column, Object value) {
        if ( column != null) {
            column.setValue( model, this, value);
            fireChanged();
        }
    }

    /** The capacity the row's order is given in (its origin code); 0 while unset or for a row without an order. */
    public char getCapacity() {
        Order o = getOrder();
        return Order.isEmpty( o) ? 0 : o.getCode();
    }

    /** The smallest size the row's order may fill at once; NONE while unset. */
    public talnozo.Fraction getMinQuantity() {
        Order o = getOrder();
        double min = Order.isEmpty( o) ? Double.MAX_VALUE : o.getAttributes().minQuantity();
        return Double.isNaN( min) || min == Double.MAX_VALUE ? talnozo.Fraction.NONE : talnozo.Fraction.fromDouble( min);
    }

    /** The largest size of the row's order: its total size; NONE for a row without an order. */
    public talnozo.Fraction getMaxQuantity() {
        Order o = getOrder();
        return Order.isEmpty( o) ? talnozo.Fraction.NONE : o.getTotalQuantity();
    }

    /** The open/close code of the row's order ('O', 'C'...); '?' while unset or for a row without an order. */
    public char getOpenClose() {
        Order o = getOrder();
        return Order.isEmpty( o) ? '?' : o.getAttributes().openClose();
    }
}
