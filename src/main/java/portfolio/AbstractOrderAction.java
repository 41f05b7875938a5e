package portfolio;

import jclient.ClientContext;

/** Base of the portfolio's order actions and filters: they work through the session's client. */
public abstract class AbstractOrderAction {

    /** The session the actions run in. */
    static ClientContext getClient() {
        return ClientContext.getInstance();
    }
}
