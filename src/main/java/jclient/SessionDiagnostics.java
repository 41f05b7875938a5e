package jclient;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the diagnostic warnings the session has shown, so that a warning shown once is not
 * shown again.
 */
public class SessionDiagnostics {

    private final AtomicInteger warningCount = new AtomicInteger();

    public int getWarningCount() {
        return warningCount.get();
    }

    public void setWarningCount( int count) {
        warningCount.set( count);
    }

    /** Counts one more warning and returns the new count. */
    public int addWarning() {
        return warningCount.incrementAndGet();
    }
}
