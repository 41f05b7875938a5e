package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.ProxyMessage;

import jutils.IntPair;

import syvivio.IbTypes;

/**
 * Asks the server for the order types an algo allows for a kind of contract. Answers are kept,
 * so an algo is asked for once per kind of contract; callbacks get the algo name and its types on
 * the event thread.
 */
public class AlgoParamsService {

    /** Message type of the algo parameters request and its answer. */
    static final int MSG_TYPE = 187;
    private static final int TAG_MSG_TYPE = 6040;
    private static final int TAG_ALGO = 6231;
    private static final int TAG_SEC_TYPE = 6232;
    /** The order types of the answer, comma separated. */
    private static final int TAG_TYPES = 6233;

    private final ClientContext client;
    private final Map<String, IbTypes> answers = new ConcurrentHashMap<>();
    private final Map<String, List<Consumer<IntPair<String, IbTypes>>>> pending = new ConcurrentHashMap<>();
    private final Handler handler = new Handler();
    private volatile Connection registeredOn;

    public AlgoParamsService(ClientContext client) {
        this.client = client;
    }

    private static String key(String algo, String secType) {
        return algo + "/" + secType;
    }

    /**
     * Requests the algo's order types; the callback gets them at once where they are known, and
     * gets no types where the request cannot be sent.
     */
    public void requestParams(String algo, String secType, Consumer<IntPair<String, IbTypes>> callback) {
        String key = key(algo, secType);
        IbTypes known = answers.get(key);
        if (known != null) {
            deliver(callback, algo, known);
            return;
        }
        List<Consumer<IntPair<String, IbTypes>>> waiting = pending.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        boolean first = waiting.isEmpty();
        if (callback != null)
            waiting.add(callback);
        if (!first)
            return;
        registerHandler();
        if (!client.send(new Request(algo, secType))) {
            List<Consumer<IntPair<String, IbTypes>>> dropped = pending.remove(key);
            if (dropped != null)
                for (Consumer<IntPair<String, IbTypes>> waiter : dropped)
                    deliver(waiter, algo, IbTypes.EMPTY);
        }
    }

    /** The order types known for the algo, or null before the answer came. */
    public IbTypes getParams(String algo, String secType) {
        return answers.get(key(algo, secType));
    }

    private void registerHandler() {
        Connection connection = ClientContext.getConnection();
        if (connection != null && connection != registeredOn) {
            connection.addMessageHandler(handler);
            registeredOn = connection;
        }
    }

    void onAnswer(String algo, String secType, String types) {
        IbTypes params = new IbTypes(types);
        String key = key(algo, secType);
        answers.put(key, params);
        List<Consumer<IntPair<String, IbTypes>>> waiting = pending.remove(key);
        if (waiting != null)
            for (Consumer<IntPair<String, IbTypes>> callback : waiting)
                deliver(callback, algo, params);
    }

    private static void deliver(Consumer<IntPair<String, IbTypes>> callback, String algo, IbTypes types) {
        if (callback != null)
            SwingUtilities.invokeLater(() -> callback.accept(new IntPair<>(algo, types)));
    }

    private static final class Request extends FixComponent {
        private final String algo;
        private final String secType;

        Request(String algo, String secType) {
            this.algo = algo;
            this.secType = secType;
        }

        @Override
        public void encode(StringBuffer out) {
            FixComponent.putField(out, TAG_MSG_TYPE, MSG_TYPE);
            FixComponent.putField(out, TAG_ALGO, algo);
            FixComponent.putField(out, TAG_SEC_TYPE, secType);
        }
    }

    private final class Handler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == MSG_TYPE;
        }

        @Override
        public void handleMessage(int type, ProxyMessage msg) {
            onAnswer(msg.getField(TAG_ALGO), msg.getField(TAG_SEC_TYPE), msg.getField(TAG_TYPES));
        }
    }
}
