package jclient;

import jclient.record.TickSnapshot;

import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.MarketDataEvent;

/**
 * A calculation attached to a contract. It takes the results of the contract's option model,
 * each handed to onResult, and follows the contract's market data, keeping the last value.
 */
public abstract class PanelAction implements MarketDataListener, DataSink {

    private volatile double lastValue = Double.MAX_VALUE;
    private volatile boolean ready;
    private volatile boolean snapshot;

    /** Follows the contract. */
    public abstract void attach(Contract2 contract);

    /** Starts taking the results of the model, in the calculation mode of this sink. */
    public void start(CalculationCache cache) {
        cache.register(this, getCalculationMode());
    }

    /** A result of the model. */
    public abstract void onResult(MarketDataEvent event);

    @Override
    public void onMarketData(MarketDataEvent event) {
        onResult(event);
    }

    @Override
    public void onUpdate(double value, TickSnapshot old) {
        lastValue = value;
        ready = true;
    }

    @Override
    public void onReady(boolean snapshot) {
        this.snapshot = snapshot;
        ready = true;
    }

    /** The last market data value; Double.MAX_VALUE before one came. */
    public double getLastValue() {
        return lastValue;
    }

    /** The contract's market data is delivered. */
    public boolean isReady() {
        return ready;
    }

    /** The market data came as a single snapshot rather than streaming. */
    public boolean isSnapshot() {
        return snapshot;
    }
}
