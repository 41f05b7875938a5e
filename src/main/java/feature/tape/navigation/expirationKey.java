package feature.tape.navigation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import belvalio.chart.ChartSettings;

import feature.mdbuttons.MdButtonsView;
import feature.tape.data.ClockTime;
import feature.tape.data.ClockTimeMarker;

import jclient.InstrumentState;
import jclient.record.MarketRecord;
import jclient.record.TickSnapshot;

import jtable.basic.ColumnLayout2;

import jutils.Quantity;
import jutils.StringUtils;

import solleza.settings.ColumnKey;
import solleza.settings.ColumnKeys;

import talnozo.MarketRules;

/**
 * The navigator of a column tape: it collects the trades of its contract from the contract's live
 * market data, in time order, with a marker where a new trading day begins, and shows them a page
 * at a time. With no time set it follows the live tape (the newest page); a time shows the page
 * ending at that time, and the navigation moves a page older or newer. Each change of the shown
 * rows is told to the listeners as a STATUS_MESSAGE event.
 */
class expirationKey extends eventDescriptionFieldKey {
    /** The most trades kept; older ones are dropped first. */
    private static final int MAX_ROWS = 10000;
    private static final int DEFAULT_SIZE = 100;

    private final ColumnTapeNavigator owner;
    private final List<NavigatorEventListener> listeners = new CopyOnWriteArrayList<>();
    private final TapeRowList<ClockTime> tape = new TapeRowList<>();
    private final Consumer<InstrumentState> updateListener = this::onUpdate;

    private ColumnTapeController controller;
    private AlwaysAllowedRecordD permission;
    private MdButtonsView buttons;
    private ColumnLayout2 columns;
    private int size = DEFAULT_SIZE;
    /** The newest time shown; 0 follows the live tape. */
    private long time;
    private volatile boolean active;
    private boolean subscribed;
    private volatile boolean needsReload;

    private long position;
    private double lastPrice = Double.MAX_VALUE;
    private long lastSize = -1;
    private long lastTime;
    private long lastVolume = -1;
    private double notional;
    private double tradedSize;

    expirationKey(ColumnTapeNavigator owner) {
        this.owner = owner;
    }

    /** Takes the contract, permission and market data buttons of the tape. */
    void init(ColumnTapeController controller, AlwaysAllowedRecordD permission, MdButtonsView buttons) {
        this.controller = controller;
        this.permission = permission;
        this.buttons = buttons;
        buttons.setContract(controller.getContract());
    }

    void addListener(NavigatorEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The columns the tape shows. */
    void setColumns(ColumnLayout2 layout) {
        this.columns = layout;
        fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
    }

    ColumnLayout2 getColumns() {
        return columns;
    }

    /** The rows of the page shown, oldest first. */
    synchronized List<ClockTime> rows(ChartSettings settings) {
        int end = endIndex();
        int start = Math.max(0, end - size);
        return new ArrayList<>(tape.subList(start, end));
    }

    /** The market rules the price columns format with: the contract's rules. */
    Map<ColumnKey, MarketRules> columnRules() {
        Map<ColumnKey, MarketRules> rules = new LinkedHashMap<>();
        MarketRules contractRules = controller == null ? null : controller.getContract().getMarketRules();
        if (contractRules != null) {
            rules.put(ColumnKeys.LAST, contractRules);
            rules.put(ColumnKeys.BID, contractRules);
            rules.put(ColumnKeys.ASK, contractRules);
        }
        return rules;
    }

    /** The number of rows a page shows. */
    void setSize(int size) {
        this.size = size > 0 ? size : DEFAULT_SIZE;
    }

    /** The newest time the page shows; 0 or less follows the live tape. */
    void setTime(long time) {
        this.time = Math.max(0, time);
    }

    /** Starts collecting (again, after a reset) and shows the page. */
    void load(ChartSettings settings, boolean reset) {
        if (reset || needsReload) {
            clear();
            needsReload = false;
        }
        subscribe();
        active = true;
        fireEvent(TapeNavigationEvent.EventType.TAPE_INTERVAL);
        fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
    }

    boolean isActive() {
        return active;
    }

    /** Shows the next newer page; past the newest page the tape follows the live trades again. */
    void navigateForward() {
        synchronized (this) {
            if (time == 0) {
                return;
            }
            int newEnd = endIndex() + size;
            time = newEnd >= tape.size() ? 0 : tape.get(newEnd - 1).time();
        }
        fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
    }

    /** Shows the next older page; nothing changes on the oldest page. */
    void navigateBackward() {
        synchronized (this) {
            int start = Math.max(0, endIndex() - size);
            if (start == 0) {
                return;
            }
            time = tape.get(start - 1).time();
        }
        fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
    }

    /** The record of the contract the tape follows. */
    MarketRecord getRecord() {
        return controller.getRecord();
    }

    /** Tells every listener the event, in the order they were added. */
    void fireEvent(TapeNavigationEvent.EventType type) {
        secondaryOfferingsKey event = new secondaryOfferingsKey(type, this);
        for (NavigatorEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** Stops collecting, drops the trades and the listeners, and releases the market data buttons. */
    void destroy() {
        unsubscribe();
        active = false;
        clear();
        listeners.clear();
        if (controller != null) {
            controller.destroy();
        }
    }

    @Override
    boolean isRealtimeSubscribed() {
        return subscribed && time == 0;
    }

    @Override
    void navigateToTop() {
        synchronized (this) {
            time = 0;
        }
        fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
    }

    @Override
    void setActive(boolean active) {
        this.active = active;
    }

    @Override
    void setMarkerTime(long markerTime) {
        setTime(markerTime);
    }

    @Override
    void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    @Override
    void refreshData() {
        fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
    }

    /** The index after the newest row shown. */
    private int endIndex() {
        if (time == 0) {
            return tape.size();
        }
        int end = 0;
        while (end < tape.size() && tape.get(end).time() <= time) {
            end++;
        }
        return end;
    }

    private void subscribe() {
        if (!subscribed && controller != null && (permission == null || permission.isAllowed())) {
            controller.getMarketData().addUpdateListener(updateListener);
            subscribed = true;
        }
    }

    private void unsubscribe() {
        if (subscribed) {
            controller.getMarketData().removeUpdateListener(updateListener);
            subscribed = false;
        }
    }

    private synchronized void clear() {
        tape.clear();
        position = 0;
        lastPrice = Double.MAX_VALUE;
        lastSize = -1;
        lastTime = 0;
        lastVolume = -1;
        notional = 0;
        tradedSize = 0;
    }

    /** A market data update: a new last trade (price, size, time or volume changed) becomes a row. */
    private void onUpdate(InstrumentState state) {
        TickSnapshot snapshot = state.getSnapshot();
        if (!snapshot.hasLast()) {
            return;
        }
        double price = snapshot.getLastPrice();
        long tradeSize = snapshot.hasSize() ? snapshot.getSize() : -1;
        long snapshotTime = snapshot.getTime();
        long tradeTime = snapshot.getTime() > 0 ? snapshot.getTime() : System.currentTimeMillis();
        long volume = snapshot.getVolume();
        boolean follow;
        synchronized (this) {
            boolean newTrade = price != lastPrice || tradeSize != lastSize || snapshotTime != lastTime
                    || (volume > 0 && volume != lastVolume);
            if (!newTrade) {
                return;
            }
            addTrade(price, tradeSize, tradeTime, snapshot.getExchange());
            lastPrice = price;
            lastSize = tradeSize;
            lastTime = snapshotTime;
            lastVolume = volume;
            follow = active && time == 0;
        }
        if (follow) {
            fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
        }
    }

    private void addTrade(double price, long tradeSize, long tradeTime, String exchange) {
        ClockTime previous = null;
        for (int i = tape.size() - 1; i >= 0 && previous == null; i--) {
            if (!(tape.get(i) instanceof ClockTimeMarker)) {
                previous = tape.get(i);
            }
        }
        if (previous != null && !sameDay(previous.time(), tradeTime)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(tradeTime));
            tape.add(new ClockTimeMarker(tradeTime, position++, true, day));
        }
        boolean validPrice = StringUtils.isValidPrice(price);
        if (validPrice && tradeSize > 0) {
            notional += price * tradeSize;
            tradedSize += tradeSize;
        }
        double average = tradedSize > 0 ? notional / tradedSize : Double.MAX_VALUE;
        Quantity quantity = tradeSize >= 0 ? Quantity.of(tradeSize) : Quantity.UNSET;
        ClockTime row = new ClockTime(tradeTime, position++, true, validPrice ? price : Double.MAX_VALUE, quantity,
                average, Quantity.UNSET, exchange, 0);
        double fallbackPrice = previous == null ? Double.MAX_VALUE
                : (StringUtils.isValidPrice(previous.price()) ? previous.price() : previous.fallbackPrice());
        double fallbackAverage = previous == null ? Double.MAX_VALUE
                : (StringUtils.isValidPrice(previous.averagePrice()) ? previous.averagePrice() : previous.fallbackAveragePrice());
        row.setFallbacks(fallbackPrice, fallbackAverage, Quantity.ZERO, Quantity.ZERO);
        tape.add(row);
        while (tape.size() > MAX_ROWS) {
            tape.remove(0);
        }
    }

    private static boolean sameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** The trades collected so far, oldest first. */
    synchronized List<ClockTime> getTape() {
        return Collections.unmodifiableList(new ArrayList<>(tape));
    }

    ColumnTapeNavigator getOwner() {
        return owner;
    }
}
