package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.FixScheduleResponse;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asks the server for the trading schedules of exchange parameter ids over the session's
 * connection and hands each answer to the callbacks waiting for it. One query goes out per id
 * while it is pending; a later caller waits for the same answer.
 */
public class ScheduleQueries {

    private static final Logger LOG = LogManager.getLogger(ScheduleQueries.class);

    /** The application message type of schedule queries (tag 6040). */
    public static final int SCHEDULE_QUERY = 6841;
    private static final int TAG_REQUEST_ID = 320;
    private static final int TAG_QUERY_ID = 6256;

    private final ClientContext context;
    private final Map<String, String> queryByRequest = new ConcurrentHashMap<>();
    private final Map<String, CopyOnWriteArrayList<Consumer<FixScheduleResponse>>> waiting = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public ScheduleQueries(ClientContext context) {
        this.context = context;
    }

    /**
     * Sends the query of the id unless one is pending, or always when forced; the callback is told
     * the answer. False when the query could not be sent (no connection).
     */
    public boolean request(String queryId, Consumer<FixScheduleResponse> callback, boolean force) {
        attach();
        CopyOnWriteArrayList<Consumer<FixScheduleResponse>> callbacks = waiting.computeIfAbsent(queryId, k -> new CopyOnWriteArrayList<>());
        boolean pending = !callbacks.isEmpty();
        callbacks.add(callback);
        if (pending && !force) {
            return true;
        }
        Query query = new Query(FixComponent.nextRequestId(), queryId);
        queryByRequest.put(query.getRequestId(), queryId);
        if (!context.send(query)) {
            queryByRequest.remove(query.getRequestId());
            callbacks.remove(callback);
            return false;
        }
        return true;
    }

    /** Takes the answers on the session's connection; messages of no pending query are left to others. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean accepts(int type) {
                return type == 0;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                // Matched by request id, else by the query id the schedule echoes.
                String requestId = msg.getString(TAG_REQUEST_ID);
                String queryId = requestId == null ? null : queryByRequest.remove(requestId);
                if (queryId == null) {
                    String echoed = msg.getString(TAG_QUERY_ID);
                    queryId = echoed != null && waiting.containsKey(echoed) ? echoed : null;
                }
                if (queryId != null) {
                    deliver(queryId, new FixScheduleResponse(msg));
                }
            }
        });
    }

    private void deliver(String queryId, FixScheduleResponse response) {
        queryByRequest.values().removeIf(queryId::equals);
        CopyOnWriteArrayList<Consumer<FixScheduleResponse>> callbacks = waiting.remove(queryId);
        if (callbacks == null) {
            return;
        }
        for (Consumer<FixScheduleResponse> callback : callbacks) {
            try {
                callback.accept(response);
            } catch (RuntimeException e) {
                LOG.error("Trading schedule callback failed for {}", queryId, e);
            }
        }
    }

    /** Query for the trading schedule of one exchange parameter id. */
    private static final class Query extends JournalHeader {
        private final String requestId;
        private final String queryId;

        Query(String requestId, String queryId) {
            super('U');
            this.requestId = requestId;
            this.queryId = queryId;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, 6040, SCHEDULE_QUERY);
            FixComponent.putField(out, TAG_REQUEST_ID, requestId);
            FixComponent.putField(out, TAG_QUERY_ID, queryId);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
