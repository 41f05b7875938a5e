package jclient.record;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

/**
 * The owner of a session's market data records: it ties their subscriptions to the session.
 */
public class RecordOwner {

    private static final Logger LOGGER = LogManager.getLogger( RecordOwner.class);

    private final ClientContext context;

    public RecordOwner( ClientContext context) {
        this.context = context != null ? context : ClientContext.getInstance();
    }

    /** The session of the owner; the current one when no owner is given. */
    public static ClientContext getContext( RecordOwner owner) {
        return owner != null ? owner.context : ClientContext.getInstance();
    }

    /** The log of the record subscriptions. */
    public static Logger logger() {
        return LOGGER;
    }
}
