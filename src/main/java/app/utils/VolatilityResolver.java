/*
 * Works through the fallback sentinels in order until one yields a valid implied volatility for
 * the contract's market data, then hands it to the callback once and tears itself down. Each
 * attempt first reads the current value. If that value is invalid, it subscribes through a
 * VolatilityRequest and starts the timer, whose expiry moves on to the next sentinel. When the
 * list runs out, the callback receives Volatility.NAN.
 */
package app.utils;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.TorleRelSubscriber;

import torlerel.ImpliedVolatilityTick;
import torlerel.Sentinel;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstanceListener;

import twslaunch.jutils.thread.DelayedTask;

/** Finds option implied volatility using a series of generic ticks */
public class VolatilityResolver implements Destroyable, InstanceListener {
    private static final int TIMEOUT2 = 2000;

    private final Contract2 client;
    private final Consumer<Volatility> callback;
    private final String logTag;
    /**
     * Own copy of the list, consumed by poll as attempts are made.
     */
    private final Queue<Sentinel> fallbacks;
    private final AtomicReference<TorleRelSubscriber> request = new AtomicReference<>();
    private final AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * Guards the callback so it runs at most once, even if a tick and the timer race.
     */
    private final AtomicBoolean accepted = new AtomicBoolean();
    private final DelayedTask timer = DelayedTask.create(TIMEOUT2, this::requestNext);


    public VolatilityResolver(Contract2 client, List<Sentinel> fallbacks, Consumer<Volatility> callback) {
        this.client = client;
        logTag = "IVResolver/" + client.getDescription();
        this.callback = callback;
        this.fallbacks = new LinkedBlockingQueue<>(fallbacks);
        this.client.addListener(this);
        // The first attempt starts here, so the callback may run before the constructor returns.
        requestNext();
    }


    @Override
    public void destroy() {
        // A second call to destroy does nothing.
        if (destroyed.getAndSet(true)) return;

        timer.cancel();
        Destroyables.silentDestroy(request.getAndSet(null) );
        client.removeListener(this);
    }


    private void requestNext() {
        if (destroyed.get()  ) return;

        Sentinel sentinel = fallbacks.poll();
        if ( sentinel == null) {
            LogWriter.Debug(logTag, "fallbacks exhausted", client);
            timer.cancel();
            accept(null, Volatility.NAN);
            return;
        }

        LogWriter.Debug(this, logTag, Contract2.toLogString(client), sentinel);
        
        // ImpliedVolatilityTick sentinels compute the volatility themselves; any other sentinel's
        // raw value is read as volatility per trading day.
        Volatility vol = sentinel instanceof ImpliedVolatilityTick
                ? ((ImpliedVolatilityTick) sentinel).volatilityFor(client.getMarketData()) 
                : Volatility.ofVolatilityPerTradingDay(sentinel.getValue(client.getMarketData()));
        if (Volatility.isValid( vol)) {
            // use the value we have, paired with the available sentinel
            accept(sentinel, vol);
            return;
        }

        // subscribe to the next tick source
        TorleRelSubscriber newRequest = new VolatilityRequest(this, sentinel + "/" + logTag, client, sentinel, sentinel);
        LogWriter.Debug(logTag, "request IV", Contract2.toLogString(client), sentinel);
        newRequest.subscribe();
        // The previous subscription, if any, is destroyed only after the new one is in place.
        Destroyables.silentDestroy(request.getAndSet(newRequest) );
        timer.restart();
        // If destroy ran meanwhile, it may have removed only the older request, so the new request
        // and the timer are cleaned up here.
        if (destroyed.get()) {
            timer.cancel();
            Destroyables.silentDestroy(request.getAndSet(null) );
        }
    }

    private void tryAccept(Sentinel sentinel) {
        Volatility vol = sentinel instanceof ImpliedVolatilityTick
                ? ((ImpliedVolatilityTick) sentinel).volatilityFor(client.getMarketData()) 
                : Volatility.ofVolatilityPerTradingDay(sentinel.getValue(client.getMarketData()));
        if (Volatility.isValid(vol) ) {
            accept(sentinel, vol);
        }
    }
    
    private void accept(Sentinel sentinel, Volatility vol) {
        if (accepted.getAndSet(true)) return;
        LogWriter.Debug(this, "accepted IV", logTag, vol, sentinel, Contract2.toLogString(client));
        // Destroying before the callback stops further ticks and the timer from reaching this
        // resolver.
        destroy();
        callback.accept(vol);
    }

    static AtomicBoolean destroyedFlag(VolatilityResolver resolver) {
        return resolver.destroyed;
    }

    static void acceptIfValid(VolatilityResolver resolver, Sentinel sentinel) {
        resolver.tryAccept(sentinel);
    }
}
