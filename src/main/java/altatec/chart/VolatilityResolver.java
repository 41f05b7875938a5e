/*
 * Fetches one volatility value by working through a fixed queue of fallback steps, each naming a
 * contract and a tick type. For each step, the contract's current instrument state is checked
 * first, and a valid value goes to the callback at once. Otherwise a VolatilityRequest is
 * subscribed and the delayed timer is started, which later moves on to the next step. The first
 * valid value destroys the resolver before it reaches the callback. Once the queue is empty, the
 * timer is cancelled and no value is delivered.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.TorleRelSubscriber;

import torlerel.TorleRelType;
import torlerel.ImpliedVolatilityTick;
import torlerel.Sentinel;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstanceListener;
import jclient.InstrumentState;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class VolatilityResolver implements Destroyable, InstanceListener {
    private final Contract2 nearContract, farContract;
    private final Consumer<Volatility> callback;
    private final String label;
    private final Queue<VolFallbackStep> fallbacks;
    /**
     * At most one subscription is held; each new one destroys the one it replaces.
     */
    private final AtomicReference<TorleRelSubscriber> pending = new AtomicReference<>();
    /**
     * Makes destroy run only once, and stops requestNext once it is set.
     */
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * When the delay of 2000 passes, the timer calls requestNext, which moves on to the next
     * fallback.
     */
    private final DelayedTask timer = DelayedTask.create(2000, this::requestNext);

    public static VolatilityResolver createNow(final Contract2 farContract, final Contract2 nearContract,
            final String label, final Consumer<Volatility> callback) {
        // Four option-computation ticks on the far contract are tried first, model computation
        // leading, then the two volatility ticks on the near contract.
        final List<VolFallbackStep> fallbacks = Arrays.asList(
                new VolFallbackStep(farContract, TorleRelType.MODEL_OPTION_COMPUTATION),
                new VolFallbackStep(farContract, TorleRelType.BID_ASK_OPTION_COMPUTATION),
                new VolFallbackStep(farContract, TorleRelType.BID_OPTION_COMPUTATION),
                new VolFallbackStep(farContract, TorleRelType.LAST_OPTION_COMPUTATION),
                new VolFallbackStep(nearContract, TorleRelType.VOLATILITY),
                new VolFallbackStep(nearContract, TorleRelType.OPTION_HISTORICAL_VOLATILITY));
        return new VolatilityResolver(farContract, nearContract, "now/" + label, fallbacks, callback);
    }

    public static VolatilityResolver createCls(final Contract2 farContract, final Contract2 nearContract,
            final String label, final Consumer<Volatility> callback) {
        // Bid/ask computation leads here, and the near contract's historical volatility is tried
        // before the bid-only computation.
        final List<VolFallbackStep> fallbacks = Arrays.asList(
                new VolFallbackStep(farContract, TorleRelType.BID_ASK_OPTION_COMPUTATION),
                new VolFallbackStep(farContract, TorleRelType.MODEL_OPTION_COMPUTATION),
                new VolFallbackStep(farContract, TorleRelType.LAST_OPTION_COMPUTATION),
                new VolFallbackStep(nearContract, TorleRelType.OPTION_HISTORICAL_VOLATILITY),
                new VolFallbackStep(farContract, TorleRelType.BID_OPTION_COMPUTATION),
                new VolFallbackStep(nearContract, TorleRelType.VOLATILITY));
        return new VolatilityResolver(farContract, nearContract, "cls/" + label, fallbacks, callback);
    }

    private VolatilityResolver(final Contract2 farContract, final Contract2 nearContract,
            final String label, final List<VolFallbackStep> fallbacks,
            final Consumer<Volatility> callback) {
        this.nearContract = nearContract;
        this.farContract = farContract;
        this.label = "STD/" + label;
        this.callback = callback;

        // A thread-safe queue; each requestNext takes and removes one step.
        this.fallbacks = new LinkedBlockingQueue<>(fallbacks);
        this.farContract.addListener(this);
        nearContract.addListener(this);
        // The first step runs inside the constructor, so the callback may fire and the resolver
        // may be destroyed before construction returns.
        requestNext();
    }

    @Override public void destroy() {
        // getAndSet makes any repeat call return here, so cleanup happens only once.
        if (stopped.getAndSet(true))
            return;
        timer.cancel();
        Destroyables.silentDestroy(pending.getAndSet(null));
        nearContract.removeListener(this);
        farContract.removeListener(this);
    }

    private void requestNext() {
        if (stopped.get())
            return;

        final VolFallbackStep fallback = fallbacks.poll();
        // poll returns null once every step has been used.
        if (fallback == null) {
            LogWriter.Debug(label, "fallbacks exhausted", nearContract);
            timer.cancel();
            return;
        }

        final Sentinel tickType = fallback.getTickType();
        LogWriter.Debug(this, label, Contract2.describe(fallback.getContract()), tickType);

        // When the current state already holds a valid value, no subscription is made.
        if (tryValue(fallback, tickType, fallback.getContract().getState()))
            return;

        final TorleRelSubscriber request =
                new VolatilityRequest(this, tickType + "/" + label, fallback.getContract(), tickType, fallback);

        Destroyables.silentDestroy(pending.getAndSet(request));

        LogWriter.Debug(label, "request IV",
                Contract2.describe(nearContract), Contract2.describe(fallback.getContract()), tickType);

        request.subscribe();
        timer.start();
    }

    /**
     * Implied-volatility ticks turn the state into a Volatility themselves. Any other tick gives a
     * raw double, which is read as volatility per trading day. An invalid result returns false and
     * leaves the resolver running.
     */
    private boolean tryValue(final VolFallbackStep fallback, final Sentinel tickType, final InstrumentState state) {
        Volatility volatility = Volatility.NAN;

        if (tickType instanceof ImpliedVolatilityTick) {
            volatility = ((ImpliedVolatilityTick)tickType).volatilityFor(state);
        } else {
            final double value = tickType.valueFor(state);
            if (StringUtils.isValidDouble(value))
                volatility = Volatility.ofVolatilityPerTradingDay(value);
        }
        if (volatility.isValid()) {
            onValid(fallback, volatility);
            return true;
        }

        return false;
    }

    private void onValid(final VolFallbackStep fallback, final Volatility volatility) {
        LogWriter.Debug(this, "received valid IV", label, volatility,
                fallback.getTickType(), Contract2.describe(fallback.getContract()), Contract2.describe(nearContract));
        // Destroy runs first, so the stopped flag blocks any further requestNext, and the timer
        // and subscription end before the callback runs.
        destroy();
        callback.accept(volatility);
    }

    // package-level access to tryValue for a request's fallback
    static boolean tryValueOf(final VolatilityResolver resolver, final VolFallback fallback,
            final Sentinel tickType, final InstrumentState state) {
        // A fallback that is not already a VolFallbackStep is copied into a new step with the same
        // contract and tick type.
        final VolFallbackStep entry = fallback instanceof VolFallbackStep
                ? (VolFallbackStep) fallback : new VolFallbackStep(fallback.getContract(), fallback.getTickType());
        return resolver.tryValue(entry, tickType, state);
    }

    // package-level access to tryValue of the given resolver
    static boolean tryResolverValue(final VolatilityResolver resolver, final VolFallbackStep fallback,
            final Sentinel tickType, final InstrumentState state) {
        return resolver.tryValue(fallback, tickType, state);
    }
}
