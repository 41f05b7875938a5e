/*
 * Turns a contract's trading hours into a market status and pushes each change to a listener.
 * subscribe starts a one-minute evaluation on a shared clock thread. If no hours have arrived yet,
 * it also sends a trading hours request, whose answer comes back through onResult. evaluate maps
 * the stored hours and notifies outside the lock. desubscribe stops the checks but keeps the hours
 * and status, and destroy makes every later subscribe and evaluate do nothing.
 */
package nia;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.util.Destroyable;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;
import feature.combo.TradingHoursRequest;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.Subscribable;

/**
 * The market status of a contract: while subscribed, the contract's trading hours are requested
 * once and the status they give (open, pre-open, closed) is told to the listener when it arrives
 * and again whenever it changes, checked once a minute.
 */
public class DefinitionSource implements Subscribable, Destroyable, RequestCallback {

    /**
     * One daemon thread, shared by all instances, runs both the periodic and the immediate
     * evaluations and does not keep the JVM alive.
     */
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "MarketStatusClock");
        t.setDaemon(true);
        return t;
    });

    private final ClientContext context;
    private final Contract2 contract;
    private final Consumer<MarketStatus> listener;
    private TradingHours hours;
    /**
     * Starts as UNKNOWN, so the first evaluation that yields any other status reaches the
     * listener.
     */
    private MarketStatus status = MarketStatus.UNKNOWN;
    private ScheduledFuture<?> check;
    private boolean subscribed;
    private boolean destroyed;

    public DefinitionSource(ClientContext context, Contract2 contract, Consumer<MarketStatus> listener) {
        this.context = context;
        this.contract = contract;
        this.listener = listener;
    }

    public ClientContext getContext() {
        return context;
    }

    public synchronized MarketStatus getStatus() {
        return status;
    }

    @Override
    public void subscribe() {
        synchronized (this) {
            if (subscribed || destroyed || Contract2.isNull(contract)) {
                return;
            }
            subscribed = true;
            // The first check comes after one minute, then a minute after each one ends; the
            // initial status comes from onResult or from the immediate run below.
            check = CLOCK.scheduleWithFixedDelay(this::evaluate, 1, 1, TimeUnit.MINUTES);
            if (hours != null) {
                CLOCK.execute(this::evaluate);
                return;
            }
        }
        new TradingHoursRequest(this).forContract(contract).send();
    }

    @Override
    public synchronized void desubscribe() {
        subscribed = false;
        if (check != null) {
            check.cancel(false);
            check = null;
        }
    }

    @Override
    public void destroy() {
        synchronized (this) {
            destroyed = true;
        }
        desubscribe();
    }

    @Override
    public void onResult(TradingHours result) {
        synchronized (this) {
            // Stored even while unsubscribed: evaluate then returns early, and the next subscribe
            // reuses these hours instead of requesting them again.
            hours = result;
        }
        evaluate();
    }

    /** Tells the listener the status the hours give now, when it differs from the last one told. */
    private void evaluate() {
        MarketStatus now;
        synchronized (this) {
            if (!subscribed || destroyed || hours == null) {
                return;
            }
            now = MarketStatusMapper.toMarketStatus(hours);
            if (now == status) {
                return;
            }
            status = now;
        }
        // Called outside the monitor, so listener code never runs while this object's lock is
        // held.
        listener.accept(now);
    }

    @Override
    public String toString() {
        return "DefinitionSource[" + (contract == null ? "" : contract.getConid()) + " " + status + "]";
    }
}
