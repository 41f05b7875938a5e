package feature.combo;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The request a key works for: it takes the key's answer, keeps the parameters answered so far
 * and tells the key its client, session and primary exchange.
 */
public interface RequestOwner {

    Logger LOG = LogManager.getLogger(RequestOwner.class);

    /** Completes the request with the parameters; null means no hours could be had. */
    void sendResponse(Checks parameters);

    ClientContext clientContext();

    int sessionId();

    Checks cachedParam();

    void cacheParam(Checks parameters);

    /** The exchange the contract is listed on. */
    String primaryExchange();

    static RequestOwner getProcessor(RequestOwner owner) {
        return owner;
    }

    static Logger getLogger() {
        return LOG;
    }

    static ClientContext getClientContext(RequestOwner owner) {
        return owner.clientContext();
    }

    static int getSessionId(RequestOwner owner) {
        return owner.sessionId();
    }

    static Checks getCachedParam(RequestOwner owner) {
        return owner.cachedParam();
    }

    static Checks setCachedParam(RequestOwner owner, Checks parameters) {
        owner.cacheParam(parameters);
        return parameters;
    }

    static String getPrimaryExchange(RequestOwner owner) {
        return owner.primaryExchange();
    }
}
