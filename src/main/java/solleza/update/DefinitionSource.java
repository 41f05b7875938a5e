package solleza.update;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.RecordHandle;
import jclient.record.RecordKey;

import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.Quantity;

import solleza.StatusUtils;
import solleza.data.ChartData;
import solleza.data.DataOrigin;
import solleza.settings.SettingsType;

/**
 * Builds the five-second bars of one kind of a contract from its market data and hands them to
 * the actions attached. The contract's data is subscribed while an action is attached; each
 * update adds to the bar of its five seconds, and the bar is closed when the next one starts.
 */
public class DefinitionSource implements RecordHandle, RecordKey {

    /** Length of a bar in milliseconds. */
    static final long BAR_MILLIS = 5000L;

    private final Contract2 contract;
    private final SettingsType type;
    private final String definition;
    private final List<OkAction> actions = new CopyOnWriteArrayList<>();
    private boolean subscribed;
    private boolean connected = true;
    private ChartData current;
    private long dayVolumeAtStart = -1L;
    private long lastDayVolume = -1L;

    DefinitionSource(Contract2 contract, SettingsType type, boolean rth) {
        this.contract = contract;
        this.type = type;
        this.definition = keyOf(contract, type, rth);
    }

    /** The key a source is kept under: the contract, the kind and the hours. */
    static String keyOf(Contract2 contract, SettingsType type, boolean rth) {
        return contract.getConid() + ":" + type + (rth ? ":RTH" : ":ALL");
    }

    /** The definition of the bars asked for, as the chart's validator tracks it. */
    public String getDefinition() {
        return definition;
    }

    public SettingsType getType() {
        return type;
    }

    /** The action hears the bars; the contract's data is subscribed with the first action. */
    public synchronized void attach(OkAction action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
        ensureSubscribed();
    }

    /** The action hears no more bars; the data is unsubscribed with the last action. */
    public synchronized void detach(OkAction action) {
        actions.remove(action);
        if (actions.isEmpty() && subscribed) {
            contract.getRecordProvider().unsubscribe((RecordHandle) this);
            subscribed = false;
            current = null;
            dayVolumeAtStart = -1L;
        }
    }

    /** Subscribes the contract's data again where actions wait and it is not subscribed. */
    synchronized void ensureSubscribed() {
        if (!subscribed && !actions.isEmpty()) {
            contract.getRecordProvider().subscribe((RecordHandle) this);
            subscribed = true;
        }
    }

    synchronized boolean isAttached(OkAction action) {
        return actions.contains(action);
    }

    synchronized boolean isEmpty() {
        return actions.isEmpty();
    }

    // ---- gap fill

    private volatile String error;

    /** The key the source is kept and routed under: its definition. */
    public String getKey() {
        return definition;
    }

    /** The number of five-second bars missing between the last bar built and now; 0 before the first bar. */
    public synchronized int getSize() {
        if (current == null) {
            return 0;
        }
        long missing = (System.currentTimeMillis() - current.getTime()) / BAR_MILLIS - 1;
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, missing));
    }

    /** Where the contract's data comes from. */
    public rallero.IMktDataRecipient.DataSource getSource() {
        return contract.getRecordProvider().getDataSource();
    }

    /** The gap fill runs: the contract's data is subscribed again where actions wait. */
    public void start() {
        error = null;
        ensureSubscribed();
    }

    /** The gap was not filled: the bar being built is dropped, the next update starts a new one. */
    public synchronized void cancel() {
        current = null;
        dayVolumeAtStart = -1L;
    }

    /** Keeps the reason the gap fill failed. */
    public void setError(String message) {
        error = message;
        LogUtils.log(ChartLogWriter.DebugArea.FIVE_SEC, Level.WARNING, this, "gap fill failed", message);
    }

    /** The reason the last gap fill failed; null when it did not. */
    public String getError() {
        return error;
    }

    /** Hands the bars of a filled gap to the actions, in the order given. */
    public void addBars(List<ChartData> bars) {
        if (bars == null) {
            return;
        }
        for (ChartData bar : bars) {
            for (OkAction action : actions) {
                action.onBar(bar);
            }
        }
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public TopView getTopView() {
        return TopView.REGULAR;
    }

    @Override
    public void onUpdate(RecordEvent event) {
        InstrumentState state = contract.getRecordProvider().get((RecordKey) this);
        if (state == null) {
            return;
        }
        boolean valid = StatusUtils.isValid(state.getStatus());
        if (valid != connected) {
            connected = valid;
            for (OkAction action : actions) {
                action.onConnectionChanged(valid);
            }
        }
        if (!valid) {
            return;
        }
        double price = priceOf(state);
        if (Double.isNaN(price) || price <= 0 || price == Double.MAX_VALUE) {
            return;
        }
        long now = System.currentTimeMillis();
        ChartData closed = null;
        ChartData bar;
        synchronized (this) {
            long start = now - now % BAR_MILLIS;
            if (current != null && current.getTime() != start) {
                closed = current;
                closed.setClosed(true);
                current = null;
            }
            long dayVolume = state.getVolume();
            if (current == null) {
                current = new ChartData(true, price, price, price, price, new Date(start), new Date(now), new Date(now),
                        false, 0L, BAR_MILLIS, DataOrigin.fiveSecondBar);
                dayVolumeAtStart = closed != null && lastDayVolume >= 0 ? lastDayVolume : dayVolume;
            } else {
                current = new ChartData(true, current.getOpen(), Math.max(current.getHigh(), price),
                        Math.min(current.getLow(), price), price, new Date(start), new Date(current.getStartTime()),
                        new Date(now), false, 0L, BAR_MILLIS, DataOrigin.fiveSecondBar);
            }
            if (!type.isQuote() && dayVolume >= 0 && dayVolumeAtStart >= 0) {
                current.setVolume(Quantity.of((double) Math.max(0L, dayVolume - dayVolumeAtStart)));
            }
            lastDayVolume = dayVolume;
            current.setKey(Integer.valueOf(contract.getConid()));
            bar = current;
        }
        for (OkAction action : actions) {
            if (closed != null) {
                action.onBar(closed);
            }
            action.onBar(bar);
        }
    }

    /** The price of this source's kind in the contract's data; NaN when it has none. */
    double priceOf(InstrumentState state) {
        switch (type) {
            case TRADES:
            case NAV_LAST:
                return state.getLast();
            case BID:
            case NAV_BID:
                return state.getBid();
            case ASK:
            case NAV_ASK:
                return state.getAsk();
            default:
                double bid = state.getBid();
                double ask = state.getAsk();
                return bid > 0 && ask > 0 ? (bid + ask) / 2 : Double.NaN;
        }
    }

    @Override
    public String toString() {
        return "5sec-source[" + definition + ", " + actions.size() + " actions]";
    }
}
