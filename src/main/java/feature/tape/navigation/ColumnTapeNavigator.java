/*
 * Feeds a time-and-sales view from a tape navigator. The constructor wires the navigator (an
 * expirationKey) to a controller, an extension and a market-data button view, then gives it a
 * column layout whose first column is time. seek, forward and backward hand the move to
 * StringUtils.invokeLater, which later calls the navigator. When refresh runs while the navigator
 * is active, or a status-message event reaches StatusMessageListener, the navigator's rows become
 * TimeSalesRow values and its column rules are keyed by TapeColumnId. Both then go to every
 * registered listener as one TimeSalesUpdate. The static accessors let helper classes in the
 * package reach the private state.
 */
package feature.tape.navigation;

import feature.tape.columns.ColumnState;
import feature.timesales.TapeColumnId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import cybezo.settings.ArColumnFilter;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.ColumnDescription;

import talnozo.MarketRules;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;
import jutils.RowModel;
import jutils.StringUtils;

public class ColumnTapeNavigator implements feature.timesales.TimeSalesSource {
    private final eventDescriptionFieldKey navigator;
    private final belvalio.chart.ChartSettings settings;
    /**
     * Holds the listeners given to addListener; refresh and StatusMessageListener fire each
     * TimeSalesUpdate through it.
     */
    private final RowModel<feature.timesales.TimeSalesUpdate> listeners = new RowModel<>();
    private final ChartWindowConfig config;

    /**
     * After the leading time column, columns follow the order of the ids passed in. Passing no
     * ids, or a null array, gives price, size, exchange, bid, ask and conditions. Ids with no
     * known mapping are logged and left out, so the layout may end up holding only the time
     * column.
     */
    public ColumnTapeNavigator(Contract2 client, ChartWindowConfig config, TapeColumnId... columns) {
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        this.settings = new belvalio.chart.ChartSettings(client.getClientContext());
        this.config = config;
        // The navigator must be assigned before the next line adds a listener to it and before
        // init below.
        this.navigator = new expirationKey(this);
        this.navigator.addListener(new StatusMessageListener(this));
        AlwaysAllowedRecordD alwaysAllowedExtension = new AlwaysAllowedRecordD(this);
        feature.mdbuttons.MdButtonsView extensionCallback = new feature.mdbuttons.MdButtonsView(MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);
        ColumnTapeController controllerImpl = new ColumnTapeController(this, extensionCallback, client);
        this.navigator.init(controllerImpl, alwaysAllowedExtension, extensionCallback);
        ArColumnFilter savedFilters = ArColumnFilter.defaultFilter();
        // A single filter adapter, built from the default filter, is shared by every column of the
        // layout.
        com.ib.chart.timesales.columns.ColumnFilterAdapter filter = new com.ib.chart.timesales.columns.ColumnFilterAdapter(savedFilters, true);
        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.TIME, filter));
        if (isDebugEnabled != null) {
            // no explicit columns requested: use the default set
            if (columns == null || columns.length == 0) {
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.PRICE, filter));
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.SIZE, filter));
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.EXCHANGE, filter));
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.BID, filter));
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.ASK, filter));
                layout.add(ColumnState.create(cybezo.settings.ColumnDescriptions.CONDITIONS, filter));
                // The default set ends the constructor here, so the loop below handles only
                // explicitly requested ids.
                this.navigator.setColumns(layout);
                return;
            }
        }
        for (TapeColumnId columnId : columns) {
            ColumnDescription columnDescriptor = null;
            if (isDebugEnabled == null) {
                return;
            }
            // The case number comes from corpEventsKey.cases at the id's ordinal; an entry outside
            // 1 to 6 falls to default and leaves columnDescriptor null.
            switch (corpEventsKey.cases[columnId.ordinal()]) {
                case 1:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.PRICE;
                    break;
                case 2:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.SIZE;
                    break;
                case 3:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.EXCHANGE;
                    break;
                case 4:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.BID;
                    break;
                case 5:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.ASK;
                    break;
                case 6:
                    columnDescriptor = cybezo.settings.ColumnDescriptions.CONDITIONS;
                    break;
                default:
                    break;
            }
            // An unsupported id is reported and skipped rather than stopping the loop, so later
            // ids still get their columns.
            if (columnDescriptor == null) {
                StringUtils.error("Unsupported tape column id " + columnId);
            } else {
                layout.add(ColumnState.create(columnDescriptor, filter));
            }
        }
        // The layout is handed over once, after every supported id has been added.
        this.navigator.setColumns(layout);
    }

    /**
     * Converts the navigator's current rows, fetched with settings, into TimeSalesRow values in
     * the same order and leaves out ClockTimeMarker entries. Price, average price, size and second
     * size each use the row's own value when StringUtils accepts it as valid, and the matching
     * fallback otherwise. For example, a row whose price fails isValidPrice contributes
     * fallbackPrice() instead. A new list is built on each call.
     */
    private List<feature.timesales.TimeSalesRow> buildTimeSalesList() {
        List<feature.tape.data.ClockTime> records = navigator.rows(settings);
        List<feature.timesales.TimeSalesRow> tapeRows = new ArrayList<>();
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        for (feature.tape.data.ClockTime item : records) {
            double price;
            if (isDebugEnabled != null) {
                if (item instanceof feature.tape.data.ClockTimeMarker) {
                    continue;
                }
                price = StringUtils.isValidPrice(item.price())
                        ? item.price()
                        : item.fallbackPrice();
            } else {
                price = item instanceof feature.tape.data.ClockTimeMarker
                        ? item.price()
                        : item.fallbackPrice();
            }
            double avgPrice = isDebugEnabled != null && StringUtils.isValidPrice(item.averagePrice())
                    ? item.averagePrice()
                    : item.fallbackAveragePrice();
            Quantity size1 = isDebugEnabled != null && StringUtils.isValidSize(item.size())
                    ? item.size()
                    : item.fallbackSize();
            Quantity size2 = isDebugEnabled != null && StringUtils.isValidSize(item.secondSize())
                    ? item.secondSize()
                    : item.fallbackSecondSize();
            // Average price sits between the two sizes, the argument order TimeSalesRow's
            // constructor takes and TimeSalesNavigator also follows.
            tapeRows.add(new feature.timesales.TimeSalesRow(item.time(),
                    price,
                    size1,
                    avgPrice,
                    size2,
                    item.source(),
                    item.attributes()));
            if (isDebugEnabled == null) {
                break;
            }
        }
        return tapeRows;
    }

    /**
     * Keys the navigator's column rules by tape column: ASK and BID_ASK give ASK_PRICE, BID and
     * BID_ASK give BID_PRICE, and LAST or any key isLast accepts gives LAST_OR. Other keys are
     * dropped. A BID_ASK entry therefore fills both bid and ask. When two entries land on the same
     * id, the one met later in the map's iteration wins.
     */
    private Map<TapeColumnId, MarketRules> buildColumnMap() {
        Map<TapeColumnId, MarketRules> result = new HashMap<>();
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        Map<solleza.settings.ColumnKey, MarketRules> rules = navigator.columnRules();
        for (Map.Entry<solleza.settings.ColumnKey, MarketRules> entry : rules.entrySet()) {
            solleza.settings.ColumnKey column = entry.getKey();
            if (isDebugEnabled != null
                    && (column == solleza.settings.ColumnKeys.ASK
                    || column == solleza.settings.ColumnKeys.BID_ASK)) {
                result.put(TapeColumnId.ASK_PRICE, entry.getValue());
            }
            if (isDebugEnabled != null
                    && (column == solleza.settings.ColumnKeys.BID
                    || column == solleza.settings.ColumnKeys.BID_ASK)) {
                result.put(TapeColumnId.BID_PRICE, entry.getValue());
            }
            if (isDebugEnabled != null
                    && (solleza.settings.ColumnKey.isLast(column)
                    || column == solleza.settings.ColumnKeys.LAST)) {
                result.put(TapeColumnId.LAST_OR, entry.getValue());
            }
            if (isDebugEnabled == null) {
                break;
            }
        }
        return result;
    }

    @Override
    public void seek(long time, int size) {
        // The move is deferred through StringUtils.invokeLater instead of running on the caller's
        // thread; note that the arguments swap to (size, time) for applyNavigation.
        StringUtils.invokeLater(() -> applyNavigation(size, time));
    }

    /**
     * Sets the page size and time, then loads with the chart settings; seek reaches this only
     * through invokeLater.
     */
    private void applyNavigation(int size, long time) {
        navigator.setSize(size);
        navigator.setTime(time);
        navigator.load(settings, false);
    }

    @Override
    public void forward() {
        // forward and backward are deferred the same way: forward ends in navigateForward and
        // backward in navigateBackward.
        StringUtils.invokeLater(this::refreshOnUi);
    }

    @Override
    public void backward() {
        StringUtils.invokeLater(() -> closeOnUi());
    }

    @Override
    public void addListener(Consumer<feature.timesales.TimeSalesUpdate> listener) {
        listeners.add(listener);
    }

    @Override
    public void destroy() {
        this.navigator.destroy();
    }

    /** Sends the current rows and column rules to the listeners while the navigator is active. */
    public void refresh() {
        if (navigator.isActive()) {
            listeners.fire(new feature.timesales.TimeSalesUpdate(buildTimeSalesList(), buildColumnMap()));
        }
    }

    private void refreshOnUi() {
        this.navigator.navigateForward();
    }

    private void closeOnUi() {
        this.navigator.navigateBackward();
    }

    /**
     * These static accessors give other classes in the package, such as StatusMessageListener,
     * access to private fields. getRows and getColumnRules build new collections on every call
     * rather than returning stored ones.
     */
    static ChartWindowConfig getConfig(ColumnTapeNavigator owner) {
        return owner.config;
    }

    static eventDescriptionFieldKey getNavigator(ColumnTapeNavigator owner) {
        return owner.navigator;
    }

    static List<feature.timesales.TimeSalesRow> getRows(ColumnTapeNavigator owner) {
        return owner.buildTimeSalesList();
    }

    static Map<TapeColumnId, MarketRules> getColumnRules(ColumnTapeNavigator owner) {
        return owner.buildColumnMap();
    }

    static RowModel<feature.timesales.TimeSalesUpdate> getListeners(ColumnTapeNavigator owner) {
        return owner.listeners;
    }

    /** Tells the navigator's listeners an event of the type, on the calling thread. */
    void fireEvent(TapeNavigationEvent.EventType type) {
        navigator.fireEvent(type);
    }

    /** Sets what the tape's menu runs; by default it shows the current rows again. */
    public void setMenuAction(Runnable menuAction) {
        this.menuAction = menuAction != null ? menuAction : this::refresh;
    }

    /**
     * Starts as refresh, and setMenuAction turns null back into refresh, so getMenuAction never
     * returns null.
     */
    private Runnable menuAction = this::refresh;

    static jclient.record.MarketRecord getRecord(ColumnTapeNavigator owner) {
        return owner.navigator.getRecord();
    }

    static Runnable getMenuAction(ColumnTapeNavigator owner) {
        return owner.menuAction;
    }

    /** Makes the navigator show its rows or stop showing them. */
    static void setActive(ColumnTapeNavigator owner, boolean active) {
        owner.navigator.setActive(active);
    }

    /** Moves the tape's marker: the newest time the page shows; 0 follows the live tape. */
    static void setMarkerTime(ColumnTapeNavigator owner, long markerTime) {
        owner.navigator.setMarkerTime(markerTime);
    }

    /** The series made for the tape's requests, by request id. */
    private final Map<Integer, com.ib.chart.timesales.TimeSalesSeries> seriesCache = new java.util.concurrent.ConcurrentHashMap<>();
    /** What each request asked for, by request id; guarded by the map itself. */
    private final Map<Integer, JournalEditorListener> queryData = new HashMap<>();
    /**
     * Column settings kept per tape; helpers reach them through getColumnSettings.
     */
    private final cybezo.settings.TapeColumnSettings columnSettings = new cybezo.settings.TapeColumnSettings();
    /** Whether the tape's historical data was found restricted; checked once. */
    private final java.util.concurrent.atomic.AtomicBoolean restricted = new java.util.concurrent.atomic.AtomicBoolean();
    /** Format of the tape's prices; the precision is set by the source of the symbol. */
    private final java.text.NumberFormat formatter = java.text.NumberFormat.getNumberInstance();
    /**
     * Field initializers run before the constructor body, so NavigationState receives this while
     * navigator, settings and config are still null. Its constructor must not read them through
     * the accessors.
     */
    private final NavigationState navigationState = new NavigationState(this);
    /**
     * volatile, so a setVolumeHidden call on one thread is seen by isVolumeHidden on another
     * without locking.
     */
    private volatile boolean volumeHidden;
    /** Shows the rows again whenever a column model's rows change. */
    private final javax.swing.event.ChangeListener columnListener = e -> refresh();

    /** Hides or shows the size (volume) column of the live tape. */
    public void setVolumeHidden(boolean volumeHidden) {
        this.volumeHidden = volumeHidden;
    }

    /**
     * Looked up through ClientApi.instance() on each call rather than stored in a field.
     */
    static jclient.ClientApi api() {
        return jclient.ClientApi.instance();
    }

    static Map<Integer, com.ib.chart.timesales.TimeSalesSeries> getSeriesCache(ColumnTapeNavigator owner) {
        return owner.seriesCache;
    }

    static Map<Integer, JournalEditorListener> getQueryData(ColumnTapeNavigator owner) {
        return owner.queryData;
    }

    /** The rows the series are made from; same as getRows. */
    static List<feature.timesales.TimeSalesRow> getDataBuffer(ColumnTapeNavigator owner) {
        return owner.buildTimeSalesList();
    }

    static cybezo.settings.TapeColumnSettings getColumnSettings(ColumnTapeNavigator owner) {
        return owner.columnSettings;
    }

    static java.util.concurrent.atomic.AtomicBoolean getRestricted(ColumnTapeNavigator owner) {
        return owner.restricted;
    }

    static java.text.NumberFormat getFormatter(ColumnTapeNavigator owner) {
        return owner.formatter;
    }

    static NavigationState getNavigationState(ColumnTapeNavigator owner) {
        return owner.navigationState;
    }

    /** Whether the tape runs under a filter: its contract has a tape filter set. */
    static boolean isFilterEnabled(ColumnTapeNavigator owner) {
        // A missing record makes the result false instead of failing on getContract().
        jclient.record.MarketRecord record = getRecord(owner);
        return record != null && solleza.xml.TapeFilterParameters.getFilter(record.getContract()) != null;
    }

    static boolean isVolumeHidden(ColumnTapeNavigator owner) {
        return owner.volumeHidden;
    }

    static javax.swing.event.ChangeListener getColumnListener(ColumnTapeNavigator owner) {
        return owner.columnListener;
    }

    /** Whether the next load starts the tape afresh. */
    void setNeedsReload(boolean needsReload) {
        navigator.setNeedsReload(needsReload);
    }
}
