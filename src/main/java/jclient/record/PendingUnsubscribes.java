package jclient.record;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.marketdata.MarketDataType;

/**
 * The unsubscribes of a book that wait out a grace period, one per market data kind, so that a
 * subscriber coming back in time keeps the running subscription.
 */
public class PendingUnsubscribes {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor( r -> {
        Thread t = new Thread( r, "market-data-unsubscribe");
        t.setDaemon( true);
        return t;
    });

    private final Map<MarketDataType, ScheduledFuture<?>> pending = new EnumMap<>( MarketDataType.class);

    /** Runs the unsubscribe of the kind after the delay, replacing one already waiting. */
    public synchronized void schedule( MarketDataType type, Runnable unsubscribe, long delayMillis) {
        cancel( type);
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[ 1];
        self[ 0] = TIMER.schedule( () -> {
            boolean current;
            synchronized ( this) {
                current = pending.remove( type, self[ 0]);
            }
            if ( current) {
                unsubscribe.run();
            }
        }, Math.max( 0, delayMillis), TimeUnit.MILLISECONDS);
        pending.put( type, self[ 0]);
    }

    /** Drops the waiting unsubscribe of the kind, if any. */
    public synchronized void cancel( MarketDataType type) {
        ScheduledFuture<?> f = pending.remove( type);
        if ( f != null) {
            f.cancel( false);
        }
    }

    public synchronized boolean isPending( MarketDataType type) {
        return pending.containsKey( type);
    }
}
