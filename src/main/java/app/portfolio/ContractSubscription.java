package app.portfolio;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;

import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;

import twslaunch.trader.common.Disposable;

/**
 * A real-time market data subscription of one option that hands the option's implied volatility
 * to its listener once, as soon as the market data brings a valid one.
 */
public class ContractSubscription implements Destroyable {

    private final Contract2 contract;
    private Consumer<Volatility> volatilityListener;
    private Disposable handle;
    private boolean delivered;

    public ContractSubscription(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The listener that gets the volatility; it is called at most once. */
    public synchronized void setVolatilityListener(Consumer<Volatility> listener) {
        this.volatilityListener = listener;
    }

    /**
     * Subscribes the option's market data; each update, and the data already in, is checked for an
     * implied volatility.
     */
    public void subscribe() {
        synchronized (this) {
            if (handle != null || delivered || !ClientContext.hasInstance()) {
                return;
            }
            handle = ClientContext.getInstance().getMarketDataManager().subscribe(contract, c -> onData());
        }
        onData();
    }

    private void onData() {
        InstrumentState state = contract.getInstrumentState();
        Volatility iv = state == null ? null
                : Volatility.ofVolatilityPerYear(state.getStatistics().getImpliedVolatility());
        if (Volatility.isValid(iv)) {
            deliver(iv);
            destroy();
        }
    }

    /** Ends the market data subscription. */
    @Override
    public synchronized void destroy() {
        if (handle != null) {
            handle.destroy();
            handle = null;
        }
    }

    /**
     * Stops waiting: a listener that got nothing yet gets the invalid volatility, so whoever counts
     * the answers can complete.
     */
    public void finish() {
        deliver(Volatility.NAN);
    }

    private void deliver(Volatility iv) {
        Consumer<Volatility> listener;
        synchronized (this) {
            if (delivered) {
                return;
            }
            delivered = true;
            listener = volatilityListener;
        }
        if (listener != null) {
            listener.accept(iv);
        }
    }
}
