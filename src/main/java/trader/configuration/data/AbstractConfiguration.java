package trader.configuration.data;

import jclient.ClientContext;

/**
 * Base of the configuration classes: they all configure the one running client, which the
 * static accessors give.
 */
public abstract class AbstractConfiguration {

    /** The client being configured. */
    public static ClientContext getClient() {
        return ClientContext.instance();
    }

    public static ClientContext getInstance() {
        return getClient();
    }

    public static ClientContext current() {
        return getClient();
    }
}
