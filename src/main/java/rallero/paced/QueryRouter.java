package rallero.paced;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.ConnectionListener;
import jconnection.MessageHandler2;
import jconnection.service.ServiceName;

import jfix.FixCodec;
import jfix.FixComponent;
import jfix.ProxyMessage;

import mivalia.Util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import rallero.BotAction;
import rallero.IndicativeDataColumn;

import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.XmlPayload;

import twslaunch.jconnection.DisconnectReason;

/**
 * Sends the session's historical data queries and their cancels to the server and hands each
 * answer to the listener that sent the query, matched by request id. A query that cannot be sent
 * is reported to its listener as having no route; the listeners also hear when the connection
 * opens and when it is lost.
 */
public class QueryRouter implements MessageHandler2, ConnectionListener {

    private static final Logger LOG = LogManager.getLogger(QueryRouter.class);

    /** Application message types (tag 6040) of the query exchange. */
    static final int QUERY_REQUEST = 10110;
    static final int QUERY_CANCEL = 10111;
    static final int QUERY_REPLY = 10112;

    /** Fields of the query messages; 6556 is the request id and 58 the error text. */
    static final int TAG_REQUEST_ID = 6556;
    static final int TAG_TEXT = 58;
    static final int TAG_REQUEST_TYPE = 7750;
    static final int TAG_SERVICE = 7751;

    /** The error text of a query the server found no farm for. */
    static final String NO_ROUTE = "No Route Found";

    private final ClientContext session;
    private final Map<String, IndicativeDataColumn> listeners = new ConcurrentHashMap<>();
    private volatile boolean handlerAdded;
    private volatile Connection watched;

    public QueryRouter(ClientContext session) {
        this.session = session;
    }

    /**
     * Sends the query; its answers go to the listener. When it cannot be sent the listener hears
     * that no route was found for it.
     */
    public void send(Query query, IndicativeDataColumn listener) {
        ensureHandler();
        String id = query.getId();
        listeners.put(id, listener);
        if (!session.send(new Request(QUERY_REQUEST, id, query.getRequestType().getTypeName(), null, toXml(query)))) {
            listeners.remove(id, listener);
            LOG.info("No route for query {}", query);
            listener.onNoRoute(new BotAction(id, null));
        }
    }

    /** Cancels the query at the server; the listener, when given, gets no more of its answers. */
    public void cancel(CancelQuery cancel, IndicativeDataColumn listener) {
        String id = cancel.getId();
        if (listener != null) {
            listeners.remove(id, listener);
        }
        String service = cancel.getService() == null ? null : cancel.getService().getName();
        if (!session.send(new Request(QUERY_CANCEL, id, cancel.getRequestType().getTypeName(), service, null))) {
            LOG.info("Cancel not sent: {}", cancel);
        }
    }

    /**
     * Sends a request whose payload is text of its own rather than a query's XML, such as a news
     * query line, to the service named; its answers go to the listener. False when it could not
     * be sent.
     */
    public boolean sendText(String id, String requestType, String service, String text, IndicativeDataColumn listener) {
        ensureHandler();
        listeners.put(id, listener);
        if (!session.send(new Request(QUERY_REQUEST, id, requestType, service, text))) {
            listeners.remove(id, listener);
            LOG.info("No route for request {} ({})", id, requestType);
            return false;
        }
        return true;
    }

    /** Cancels the text request with the id at the server; its listener gets no more answers. */
    public void cancelText(String id, String requestType, String service) {
        listeners.remove(id);
        if (!session.send(new Request(QUERY_CANCEL, id, requestType, service, null))) {
            LOG.info("Cancel not sent for request {}", id);
        }
    }

    /** The listener gets no more answers, for any of its queries. */
    public void removeListener(IndicativeDataColumn listener) {
        listeners.values().removeIf(l -> l == listener);
    }

    /** The number of queries waiting for answers. */
    public int size() {
        return listeners.size();
    }

    private void ensureHandler() {
        if (!handlerAdded) {
            synchronized (this) {
                if (!handlerAdded) {
                    session.getFixService().addHandler(this);
                    handlerAdded = true;
                }
            }
        }
        Connection c = ClientContext.getConnection();
        if (c != null && c != watched) {
            synchronized (this) {
                if (c != watched) {
                    c.addListener(this);
                    watched = c;
                }
            }
        }
    }

    @Override
    public boolean isMessageType(int type) {
        return type == QUERY_REPLY;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String id = msg.getString(TAG_REQUEST_ID);
        IndicativeDataColumn listener = id == null ? null : listeners.get(id);
        if (listener == null) {
            LOG.debug("Answer for no pending query: {}", id);
            return;
        }
        String error = msg.getString(TAG_TEXT);
        if (NO_ROUTE.equals(error)) {
            listeners.remove(id, listener);
            String service = msg.getString(TAG_SERVICE);
            listener.onNoRoute(new BotAction(id, service == null ? null : new ServiceName(service)));
            return;
        }
        XmlPayload payload = new XmlPayload(msg.getFieldMap(), FixCodec.DEFAULT, type);
        byte[] raw = msg.getRawBytes() != null ? msg.getRawBytes() : msg.getBody().getBytes(StandardCharsets.ISO_8859_1);
        // A simulated slow server holds the answer back for the delay set.
        solleza.xml.QueryResultDelay.handle(() -> listener.handleXmlResponse(payload.getXml(), raw));
    }

    @Override
    public void onReady() {
        for (IndicativeDataColumn listener : listeners.values()) {
            listener.onConnectionOpened();
        }
    }

    /** The answers of the queries sent on a lost connection will not come. */
    @Override
    public void onDisconnected() {
        for (IndicativeDataColumn listener : listeners.values()) {
            listener.onConnectionClosed();
            listener.onDisconnect(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);
        }
    }

    /** The query as an XML document named after its request type, one element per value it has. */
    static String toXml(Query query) {
        StringBuilder sb = new StringBuilder(256);
        String root = query.getRequestType().getTypeName();
        sb.append('<').append(root).append(" id=\"").append(Util.encode(query.getId())).append("\">");
        element(sb, "contractId", query.getContractId());
        element(sb, "symbol", query.getSymbol());
        element(sb, "exchange", query.getExchange());
        element(sb, "currency", query.getCurrency());
        element(sb, "secType", query.getSecType());
        element(sb, "right", query.getRight());
        if (!Double.isNaN(query.getMultiplier())) {
            element(sb, "multiplier", String.valueOf(query.getMultiplier()));
        }
        element(sb, "dataType", query.getDataType());
        element(sb, "barSize", query.getBarSizeLabel());
        element(sb, "step", query.getStep());
        element(sb, "startTime", query.getStart());
        element(sb, "endTime", query.getEnd());
        element(sb, "useRth", query.getUseRth());
        element(sb, "keepUpToDate", query.getKeepUpToDate());
        element(sb, "source", query.getSource());
        element(sb, "streaming", String.valueOf(query.isStreaming()));
        element(sb, "delayed", String.valueOf(query.isDelayed()));
        if (!query.getFields().isEmpty()) {
            sb.append("<fields>");
            for (String field : query.getFields()) {
                element(sb, "field", field);
            }
            sb.append("</fields>");
        }
        return sb.append("</").append(root).append('>').toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        if (value != null) {
            sb.append('<').append(name).append('>').append(Util.encode(value)).append("</").append(name).append('>');
        }
    }

    /** A query or cancel message; the XML goes out as UTF-8 in the message's XML data field. */
    static final class Request extends FixComponent {
        private final int type;
        private final String requestId;
        private final String requestType;
        private final String service;
        private final String xml;

        Request(int type, String requestId, String requestType, String service, String xml) {
            this.type = type;
            this.requestId = requestId;
            this.requestType = requestType;
            this.service = service;
            this.xml = xml;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }

        /** The body is written with encode(StringBuilder), so it goes into a StringBuilder. */
        @Override
        protected Appendable newBuffer() {
            return new StringBuilder(256);
        }

        @Override
        public void encode(StringBuilder buf) {
            FixComponent.putField(buf, 6040, type);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_REQUEST_TYPE, requestType);
            if (service != null) {
                FixComponent.putField(buf, TAG_SERVICE, service);
            }
            if (xml != null) {
                FixComponent.putField(buf, XmlPayload.XML_DATA, new String(xml.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
            }
        }

        @Override
        public String toString() {
            return "QueryRequest: type=" + type + ", requestId=" + requestId + ", requestType=" + requestType;
        }
    }
}
