package feature.rest.eucostandcharges;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The logger and the client session shared by the cost and charges listeners of this package.
 */
final class Services {
    private static final Logger LOG = LogManager.getLogger(Services.class);

    private Services() {
    }

    static Logger logger() {
        return LOG;
    }

    /** The session the position and balance requests go to. */
    static ClientContext client() {
        return ClientContext.getInstance();
    }
}
