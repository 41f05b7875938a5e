package jclient.record;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subscribes and desubscribes items for callers that handle many of them: a null item is skipped,
 * and a failing item is logged so the caller can go on with the others.
 */
public final class Subscriptions {

    private static final Logger LOG = LogManager.getLogger( Subscriptions.class);

    private Subscriptions() {
    }

    /** Starts the item's subscription. */
    public static void subscribe( Subscribable item) {
        if ( item == null) {
            return;
        }
        try {
            item.subscribe();
        } catch ( RuntimeException e) {
            LOG.error( "cannot subscribe {}", item, e);
        }
    }

    /** Ends the item's subscription. */
    public static void desubscribe( Subscribable item) {
        if ( item == null) {
            return;
        }
        try {
            item.desubscribe();
        } catch ( RuntimeException e) {
            LOG.error( "cannot desubscribe {}", item, e);
        }
    }
}
