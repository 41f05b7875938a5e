package portfolio.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.MessageHandler2;

import jfix.ProxyMessage;

import jutils.Sink;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Matches the server's answers to investment queries with the handlers waiting for them. A
 * handler is registered under the query id (tag 6556) before the query is sent; the answer
 * carrying that id is parsed into a FixPosition and handed to it once, and the handler is then
 * forgotten. The registry listens to the session's messages only while some query is pending.
 */
final class ResponseRegistry {
    private static final Logger log = LogManager.getLogger(ResponseRegistry.class);
    private static final int TAG_QUERY_ID = 6556;
    private static final ResponseRegistry INSTANCE = new ResponseRegistry();

    private final Map<String, Sink<FixPosition>> pending = new ConcurrentHashMap<>();
    private volatile boolean handlerAdded;

    private ResponseRegistry() {
    }

    static ResponseRegistry instance() {
        return INSTANCE;
    }

    /** Waits for the answer to the query with the id; a second registration replaces the first. */
    void register(String queryId, Sink<FixPosition> handler) {
        ensureHandler();
        pending.put(queryId, handler);
    }

    /** Stops waiting for the query's answer; returns whether a handler was waiting. */
    boolean cancel(String queryId) {
        return pending.remove(queryId) != null;
    }

    int getPendingCount() {
        return pending.size();
    }

    private void ensureHandler() {
        if (!handlerAdded) {
            synchronized (this) {
                if (!handlerAdded) {
                    ClientContext.getInstance().getFixService().addHandler(new ReplyHandler());
                    handlerAdded = true;
                }
            }
        }
    }

    private void onReply(ProxyMessage msg) {
        String id = msg.getString(TAG_QUERY_ID);
        if (id == null) {
            return;
        }
        Sink<FixPosition> handler = pending.remove(id);
        if (handler == null) {
            return;
        }
        log.info("Investment query {} answered", id);
        handler.accept(new FixPosition(msg.getBody()));
    }

    private final class ReplyHandler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return !pending.isEmpty();
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            onReply(msg);
        }
    }
}
