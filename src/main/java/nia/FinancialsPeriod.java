/*
 * Waits for one usable mark price of a contract and delivers it once. subscribe fetches the
 * instrument state, registers for mark price changes and arms an optional timer. The immediate
 * check and each onPriceChanged both go through check, which takes the first finite price, marks
 * the request answered and desubscribes before calling the consumer. Once answered, subscribe does
 * nothing; after a timeout the request may be subscribed again.
 */
package nia;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.DoubleConsumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceListener;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;
import jclient.record.Subscribable;

import solleza.data.MarkerPrice;

/**
 * A one-time request for the mark price of a contract: once subscribed, the first valid mark
 * price is handed to the consumer and the request ends; without an answer it ends after its
 * timeout.
 */
public class FinancialsPeriod implements Subscribable, PriceListener {

    /**
     * A daemon thread shared by all instances; it only runs the timeouts.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "MarkPriceRequestTimeout");
        t.setDaemon(true);
        return t;
    });

    private final Contract2 contract;
    private final DoubleConsumer consumer;
    /**
     * Zero or negative means no timeout: the request waits until it is desubscribed.
     */
    private final int timeoutSeconds;
    private InstrumentState state;
    private ScheduledFuture<?> timeout;
    private boolean subscribed;
    private boolean answered;

    public FinancialsPeriod(Contract2 contract, DoubleConsumer consumer, int timeoutSeconds) {
        this.contract = contract;
        this.consumer = consumer;
        this.timeoutSeconds = timeoutSeconds;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether the price came. */
    public synchronized boolean isAnswered() {
        return answered;
    }

    @Override
    public void subscribe() {
        synchronized (this) {
            if (subscribed || answered || Contract2.isNull(contract)) {
                return;
            }
            subscribed = true;
            // Kept so that desubscribe removes the listener from the same state it was added to.
            state = contract.getRecordSource().getState(KeepAlivePreference.AS_IS);
            MarkerPrice.MARK.subscribe(state, this);
            if (timeoutSeconds > 0) {
                // The timeout only desubscribes; the consumer is not called and answered stays
                // false.
                timeout = TIMER.schedule(this::desubscribe, timeoutSeconds, TimeUnit.SECONDS);
            }
        }
        // the price may be there already
        check();
    }

    @Override
    public synchronized void desubscribe() {
        // Makes a second call do nothing, for example the timeout firing after check has already
        // desubscribed.
        if (!subscribed) {
            return;
        }
        subscribed = false;
        MarkerPrice.MARK.desubscribe(state, this);
        if (timeout != null) {
            timeout.cancel(false);
            timeout = null;
        }
    }

    @Override
    public void destroy() {
        desubscribe();
    }

    @Override
    public void onPriceChanged(RecordEvent event) {
        check();
    }

    private void check() {
        double price;
        synchronized (this) {
            if (!subscribed || answered) {
                return;
            }
            price = MarkerPrice.MARK.getPrice(state);
            // NaN, the infinities and Double.MAX_VALUE count as no price yet; a mark of 0.0 or a
            // negative one passes and is delivered.
            if (Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) {
                return;
            }
            // Set under the lock so that a concurrent onPriceChanged returns early and the
            // consumer runs once.
            answered = true;
        }
        desubscribe();
        consumer.accept(price);
    }

    @Override
    public String toString() {
        return "FinancialsPeriod[MARK " + (contract == null ? "" : contract.getConid()) + "]";
    }
}
