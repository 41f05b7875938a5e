package jclient;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

/**
 * The web session of the signed-in user: its properties (the web app action and the user id,
 * under SsoService.URL_PROPERTY and USER_PROPERTY) come from the session's single sign-on service.
 */
public class SessionManager {

    private final AccountProperties accountProperties = new AccountProperties();
    private volatile CompletableFuture<Properties> sessionProperties;

    /**
     * The web session properties; completed once the server answers for the signed-in session.
     * A request that failed (e.g. sent while not connected) is asked again on the next call.
     */
    public synchronized CompletableFuture<Properties> getSessionProperties() {
        CompletableFuture<Properties> current = sessionProperties;
        if (current == null || current.isCompletedExceptionally() || current.isCancelled()) {
            current = accountProperties.fetch(false);
            sessionProperties = current;
        }
        return current;
    }

    /** Forgets the properties, e.g. at logout; the next call asks the server again. */
    public synchronized void reset() {
        sessionProperties = null;
    }
}
