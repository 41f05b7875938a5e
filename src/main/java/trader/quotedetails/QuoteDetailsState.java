package trader.quotedetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.SubscriptionDetails;

import jutils.StringUtils;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The state of one quote details window: the contract it shows, the quote subscribed for it (its
 * subject, level and subscription details), whether the window is active, visible or detached,
 * and the listeners told of each change as a {@link ModelEvent}. Every live state is kept in a
 * registry, so a settings change can update them all.
 */
public class QuoteDetailsState {

    /** Every state not yet destroyed. */
    private static final Registry REGISTRY = new Registry();

    private final QuoteDetailsContent content;
    private final List<ModelEventHandler> listeners = new CopyOnWriteArrayList<>();
    private final List<WintabEventListener> wintabListeners = new CopyOnWriteArrayList<>();

    private volatile Contract2 contract = Contract2.EMPTY;
    private volatile Contract2 subject = Contract2.EMPTY;
    private volatile int level;
    private volatile SubscriptionDetails details;
    private volatile int mode;
    private volatile boolean active;
    private volatile boolean visible;
    private volatile boolean detached;
    private volatile boolean disposed;

    public QuoteDetailsState(QuoteDetailsContent content) {
        this.content = content;
        REGISTRY.states.add(this);
    }

    public QuoteDetailsContent getContent() {
        return content;
    }

    // contract

    public Contract2 getContract() {
        return contract;
    }

    /**
     * Shows the contract: listeners hear CONTRACT_CHANGED, and an active window subscribes its
     * quote on the event thread. The same contract again changes nothing.
     */
    public void setContract(Contract2 newContract) {
        Contract2 next = newContract != null ? newContract : Contract2.EMPTY;
        if (disposed || Contract2.isSame(contract, next)) {
            return;
        }
        contract = next;
        fire(ModelEvent.CONTRACT_CHANGED);
        if (active) {
            StringUtils.onEdt(new DataRefreshTask(this, next));
        }
    }

    public void showContract(Contract2 newContract) {
        setContract(newContract);
    }

    /** Whether the window can show the contract: a valid one while the window lives. */
    public boolean canAccept(Contract2 candidate) {
        return !disposed && !Contract2.isInvalid(candidate);
    }

    /** Whether quote data for the contract concerns this window: it is the contract shown. */
    public boolean acceptsQuote(Contract2 quote) {
        return !disposed && quote != null && Contract2.isSame(contract, quote);
    }

    /** Whether there is something to show: a contract, while the window lives. */
    public boolean isAvailable() {
        return !disposed && !Contract2.isEmpty(contract);
    }

    // window state

    public boolean isActive() {
        return active;
    }

    /** Activates or deactivates the window; activation subscribes the quote of the contract. */
    public void setActive(boolean value) {
        if (active == value) {
            return;
        }
        active = value;
        if (value && !Contract2.isEmpty(contract)) {
            StringUtils.onEdt(new DataRefreshTask(this, contract));
        }
        fire(ModelEvent.AVAILABILITY_CHANGED);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        if (visible == value) {
            return;
        }
        visible = value;
        fire(ModelEvent.AVAILABILITY_CHANGED);
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean value) {
        detached = value;
    }

    public int getMode() {
        return mode;
    }

    /** Sets the mode of the window and tells the listeners with an event of that type. */
    public void setMode(int value) {
        mode = value;
        fire(value);
    }

    /** Tells the listeners that the given kind of change happened. */
    public void refresh(int type) {
        fire(type);
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Drops the state from the registry and forgets its listeners. */
    public void destroy() {
        disposed = true;
        active = false;
        REGISTRY.states.remove(this);
        listeners.clear();
        wintabListeners.clear();
    }

    // listeners

    public void addListener(ModelEventHandler listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ModelEventHandler listener) {
        listeners.remove(listener);
    }

    public void addModelListener(ModelEventHandler listener) {
        addListener(listener);
    }

    public void removeModelListener(ModelEventHandler listener) {
        removeListener(listener);
    }

    public void addWintabListener(WintabEventListener listener) {
        if (listener != null && !wintabListeners.contains(listener)) {
            wintabListeners.add(listener);
        }
    }

    public void removeWintabListener(WintabEventListener listener) {
        wintabListeners.remove(listener);
    }

    /** Passes a wintab event of the window (a drop, a move) to its wintab listeners. */
    public void fireWintabEvent(WintabEvent event) {
        for (WintabEventListener listener : wintabListeners) {
            listener.onWintabEvent(event);
        }
    }

    private void fire(int type) {
        if (disposed) {
            return;
        }
        ModelEvent event = new ModelEvent(this, type);
        for (ModelEventHandler listener : listeners) {
            listener.onModelEvent(event);
        }
    }

    // package helpers for the tasks and listeners working on a state

    static void setActive(QuoteDetailsState state, boolean value) {
        state.setActive(value);
    }

    /** The quote details settings the states follow. */
    static QuoteDetailsConfig configOf(QuoteDetailsState state) {
        return ClientContext.instance().getSettings().getWindowSettings().getQuoteDetailsConfig();
    }

    static Registry registryOf(QuoteDetailsState state) {
        return REGISTRY;
    }

    /** Tells the state's listeners of a change of the given type. */
    static void updateState(QuoteDetailsState state, int type) {
        state.fire(type);
    }

    /** Quote data arrived: listeners of the window showing it hear DATA_CHANGED. */
    static void handleQuote(QuoteDetailsState state, Contract2 quote) {
        if (state.acceptsQuote(quote)) {
            state.fire(ModelEvent.DATA_CHANGED);
        }
    }

    /**
     * Records the quote the window is subscribed to, at which level and with which details, and
     * tells the listeners that its data changed.
     */
    static void subscribeQuote(QuoteDetailsState state, Contract2 quote, int level, SubscriptionDetails details) {
        if (state.disposed) {
            return;
        }
        state.subject = quote != null ? quote : Contract2.EMPTY;
        state.level = level;
        state.details = details;
        state.fire(ModelEvent.DATA_CHANGED);
    }

    static int levelOf(QuoteDetailsState state) {
        return state.level;
    }

    static SubscriptionDetails detailsOf(QuoteDetailsState state) {
        return state.details;
    }

    /** The contract whose quote is subscribed. */
    static Contract2 subjectOf(QuoteDetailsState state) {
        return state.subject;
    }

    /** A client property changed: the window showing the contract refreshes its data. */
    static void onPropertyChange(QuoteDetailsState state, Contract2 current, String propertyName) {
        if (propertyName != null && Contract2.isSame(state.contract, current)) {
            state.fire(ModelEvent.DATA_CHANGED);
        }
    }

    /** The live quote details states. */
    public static final class Registry {
        private final List<QuoteDetailsState> states = new CopyOnWriteArrayList<>();

        public List<QuoteDetailsState> getAll() {
            return new ArrayList<>(states);
        }
    }
}
