package jclient.autohelp;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import feature.ssoserver.SsoService;

/**
 * Gets the values a help page is opened with (the web app action and the user) as a signed-in
 * session ticket from the server.
 */
public class PropertiesService {

    /** Asks for the values; forceNew asks for a fresh ticket. Fails while there is no connection. */
    public CompletableFuture<Properties> load(boolean forceNew) {
        SsoService service = SsoService.current();
        if (service == null) {
            CompletableFuture<Properties> failed = new CompletableFuture<>();
            failed.completeExceptionally(new IllegalStateException("Not connected"));
            return failed;
        }
        return service.requestProperties(forceNew);
    }
}
