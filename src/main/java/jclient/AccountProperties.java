package jclient;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import feature.ssoserver.SsoService;

/**
 * The sign-in properties web pages of the account are opened with: a ticket from the single
 * sign-on service of the session's server connection.
 */
public class AccountProperties {

    /** Asks for the properties; forceNew asks the server for a fresh ticket. The future fails while not connected. */
    public CompletableFuture<Properties> fetch(boolean forceNew) {
        SsoService service = SsoService.current();
        if (service == null) {
            CompletableFuture<Properties> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalStateException("Not connected"));
            return failed;
        }
        return service.requestProperties(forceNew);
    }
}
