package jclient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A contract listener that notes each change of the contracts it is registered with in the log of
 * the class that registered it, so the owner's log shows when its contract was resolved or changed.
 */
public class ClassListener implements InstanceListener {
    private final Logger log;
    private volatile int changes;

    public ClassListener( Class<?> owner) {
        this.log = LogManager.getLogger( owner);
    }

    @Override
    public void onInstanceChanged( Contract2 contract) {
        changes++;
        if ( log.isDebugEnabled()) {
            log.debug( "contract changed: {} (change {})", contract == null ? "none" : contract.getSymbol(), changes);
        }
    }

    /** How many changes the listener has been told of. */
    public int getChangeCount() {
        return changes;
    }
}
