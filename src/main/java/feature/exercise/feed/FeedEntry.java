package feature.exercise.feed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;

import jfix.OptionRight;

import jutils.StringUtils;

import torlerel.TorleRelType;

/**
 * The in-the-money feed of one option: it follows the market data of the option and of its
 * underlying, works out the option's intrinsic value on every change and tells the listeners.
 */
public class FeedEntry {

    private final Contract2 contract;
    private final Contract2 underlying;
    private final List<InTheMoneyListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<InTheMoneyInfoListener, TorleRelType> infoListeners = new ConcurrentHashMap<>();
    private final Consumer<InstrumentState> stateListener = state -> refresh();
    private volatile PriceQuote quote;
    private volatile boolean started;

    FeedEntry(Contract2 contract) {
        this.contract = contract;
        this.underlying = contract.getUnderlying();
        this.quote = computeQuote();
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The option's latest quote. */
    public PriceQuote getQuote() {
        return quote;
    }

    public InTheMoneyInfo getInfo() {
        return new InTheMoneyInfo(contract, quote);
    }

    void addListener(InTheMoneyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    boolean removeListener(InTheMoneyListener listener) {
        return listeners.remove(listener);
    }

    void addInfoListener(InTheMoneyInfoListener listener, TorleRelType type) {
        infoListeners.put(listener, type);
    }

    /** Removes the listener when it was added for the type; a null type removes it whatever it was. */
    boolean removeInfoListener(InTheMoneyInfoListener listener, TorleRelType type) {
        TorleRelType registered = infoListeners.get(listener);
        if (registered == null || (type != null && !type.equals(registered))) {
            return false;
        }
        return infoListeners.remove(listener) != null;
    }

    boolean isIdle() {
        return listeners.isEmpty() && infoListeners.isEmpty();
    }

    /** Starts following the option's and the underlying's market data. */
    synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        contract.getMarketData().addUpdateListener(stateListener);
        if (!Contract2.isUnset(underlying)) {
            underlying.getMarketData().addUpdateListener(stateListener);
        }
        refresh();
    }

    synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        contract.getMarketData().removeUpdateListener(stateListener);
        if (!Contract2.isUnset(underlying)) {
            underlying.getMarketData().removeUpdateListener(stateListener);
        }
    }

    /** Works the quote out again and tells the listeners. */
    void refresh() {
        quote = computeQuote();
        InTheMoneyInfo info = getInfo();
        for (InTheMoneyListener listener : listeners) {
            listener.onUpdate(info);
        }
        for (InTheMoneyInfoListener listener : infoListeners.keySet()) {
            listener.onInfo(info);
        }
    }

    private PriceQuote computeQuote() {
        double price = contract.getMarketData().getPrice(Record.PriceUsage.SHOW_QUOTE);
        double underlyingPrice = Contract2.isUnset(underlying)
            ? Double.MAX_VALUE
            : underlying.getMarketData().getLastPrice(true);
        double amount = intrinsicValue(contract.getRightKind(), contract.getStrike(), underlyingPrice);
        return new PriceQuote(StringUtils.isValid(price) ? price : Double.MAX_VALUE, amount);
    }

    /**
     * The intrinsic value per share: underlying above the strike for a call, below it for a put,
     * never below 0; Double.MAX_VALUE when the right or a price is unknown.
     */
    static double intrinsicValue(OptionRight right, double strike, double underlyingPrice) {
        if (!StringUtils.isValid(strike) || !StringUtils.isValid(underlyingPrice) || strike <= 0.0) {
            return Double.MAX_VALUE;
        }
        if (right == OptionRight.CALL) {
            return Math.max(0.0, underlyingPrice - strike);
        }
        if (right == OptionRight.PUT) {
            return Math.max(0.0, strike - underlyingPrice);
        }
        return Double.MAX_VALUE;
    }
}
