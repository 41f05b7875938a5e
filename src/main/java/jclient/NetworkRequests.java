package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import feature.xmlalgo.AlgoSettings;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.ProxyMessage;

import norrivio.algo.AlgoExchanges;

/**
 * Requests to the server whose answers come back to a listener: the algo settings of an
 * exchange. The listener is told on the event thread once the algo exchanges are known.
 */
public class NetworkRequests {

    /** Message type of the algo settings request and its answer. */
    static final int MSG_TYPE = 186;
    private static final int TAG_MSG_TYPE = 6040;
    private static final int TAG_REQUEST_ID = 6221;
    private static final int TAG_ALGO = 6222;
    private static final int TAG_SEC_TYPE = 6223;
    private static final int TAG_EXCHANGE = 6224;

    private final ClientContext client;
    private final Map<Integer, ExchangesListener> pending = new ConcurrentHashMap<>();
    private final Handler handler = new Handler();
    private volatile Connection registeredOn;

    NetworkRequests(ClientContext client) {
        this.client = client;
    }

    /**
     * Asks for the algo settings; the listener gets the algo exchanges when they have come. Where
     * they are already known it is told at once. Returns false when the request could not be sent.
     */
    public boolean submit(AlgoSettings settings, ExchangesListener listener) {
        if (AlgoExchanges.INSTANCE.hasExchanges()) {
            notify(listener);
            return true;
        }
        int id = settings.getRequestId() > 0 ? settings.getRequestId() : (int) FixComponent.nextRequestNumber();
        if (listener != null)
            pending.put(id, listener);
        registerHandler();
        boolean sent = client.send(new Request(id, settings));
        if (!sent)
            pending.remove(id);
        return sent;
    }

    /** Whether an answer to a request is still awaited. */
    public boolean isPending() {
        return !pending.isEmpty();
    }

    private void registerHandler() {
        Connection connection = ClientContext.getConnection();
        if (connection != null && connection != registeredOn) {
            connection.addMessageHandler(handler);
            registeredOn = connection;
        }
    }

    void onAnswer(int id) {
        ExchangesListener listener = pending.remove(id);
        if (listener != null)
            notify(listener);
    }

    private static void notify(ExchangesListener listener) {
        if (listener != null)
            SwingUtilities.invokeLater(() -> listener.onExchangesChanged(AlgoExchanges.INSTANCE));
    }

    private static final class Request extends FixComponent {
        private final int id;
        private final AlgoSettings settings;

        Request(int id, AlgoSettings settings) {
            this.id = id;
            this.settings = settings;
        }

        @Override
        public void encode(StringBuffer out) {
            FixComponent.putField(out, TAG_MSG_TYPE, MSG_TYPE);
            FixComponent.putField(out, TAG_REQUEST_ID, id);
            FixComponent.putField(out, TAG_ALGO, settings.getName());
            if (settings.getSecType() != null)
                FixComponent.putField(out, TAG_SEC_TYPE, settings.getSecType().toString());
            if (settings.getExchange() != null)
                FixComponent.putField(out, TAG_EXCHANGE, settings.getExchange());
        }
    }

    private final class Handler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == MSG_TYPE;
        }

        @Override
        public void handleMessage(int type, ProxyMessage msg) {
            onAnswer(msg.getInt(TAG_REQUEST_ID));
        }
    }
}
