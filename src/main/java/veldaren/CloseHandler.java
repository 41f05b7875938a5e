package veldaren;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs when a message popup closes: marks it as answered, so later action events are ignored,
 * and releases the popup's owner.
 */
class CloseHandler implements Runnable {

    private static final Logger LOG = LogManager.getLogger(CloseHandler.class);

    private final WindowConfigurer owner;
    private final String category;
    private final AtomicBoolean fired;

    CloseHandler(WindowConfigurer owner, String category, AtomicBoolean fired) {
        this.owner = owner;
        this.category = category;
        this.fired = fired;
    }

    @Override
    public void run() {
        if (!fired.getAndSet(true)) {
            LOG.debug("{} popup closed without an action", category);
        }
        owner.destroy();
    }
}
