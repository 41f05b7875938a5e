package jclient.action;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The executor of the session's derivative lookups: lookups run one after the other on a
 * background thread, so a caller returns as soon as its lookup is handed off.
 */
public class PercentLookupImpl {
    private static final Logger log = LogManager.getLogger( PercentLookupImpl.class);
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final ExecutorService executor = Executors.newSingleThreadExecutor( r -> {
        Thread t = new Thread( r, "derivative-lookup-" + COUNT.incrementAndGet());
        t.setDaemon( true);
        return t;
    });

    /** Queues the lookup; a failure of the lookup is logged and does not stop later ones. */
    public Future<?> submit( Runnable lookup) {
        return executor.submit( () -> {
            try {
                lookup.run();
            } catch ( RuntimeException e) {
                log.error( "derivative lookup failed", e);
            }
        });
    }

    /** Stops taking lookups; queued ones are dropped. */
    public void shutdown() {
        executor.shutdownNow();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }
}
