package jclient.autohelp;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import jclient.AccountProperties;

/**
 * Gets the values a help page is opened with (the web app action and the user): the account's
 * sign-in properties, a session ticket from the server.
 */
public class PropertiesService extends AccountProperties {

    /** Asks for the values; forceNew asks for a fresh ticket. Fails while there is no connection. */
    public CompletableFuture<Properties> load(boolean forceNew) {
        return fetch(forceNew);
    }
}
