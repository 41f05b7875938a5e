package feature.combo.strategy;

import feature.combo.strategy.field.ComboField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;

import jconnection.MessageHandler2;

import jfix.FieldIterator;
import jfix.FixComponent;
import jfix.FixField;
import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A strategy of one contract held in a quantity, evaluated by the server. Building it subscribes
 * to the evaluation with the values of its input fields; every answer replaces the figures it
 * names, and getLegs gives the figures received so far. destroy ends the subscription.
 */
public class ComboStrategy {

    private static final Logger LOG = LogManager.getLogger(ComboStrategy.class);

    /** The application message type of strategy evaluation requests and answers (tag 6040). */
    public static final int MESSAGE_TYPE = 241;

    private static final int TAG_REQUEST_ID = 6556;
    private static final int TAG_CONID = 6008;
    private static final int TAG_SYMBOL = 55;
    private static final int TAG_QUANTITY = 38;
    /** FIX SubscriptionRequestType: 1 subscribes, 2 ends the subscription. */
    private static final int TAG_SUBSCRIPTION = 263;
    private static final int TAG_FIELD_KEY = 8190;
    private static final int TAG_FIELD_VALUE = 8191;

    private static final int SUBSCRIBE = 1;
    private static final int UNSUBSCRIBE = 2;

    private final ClientContext clientContext;
    private final Contract2 contract;
    private final String symbol;
    private final int quantity;
    private final List<ComboField> fields;
    private final String requestId;
    /** The figures by key, in the order they first came. */
    private final Map<String, ComboLeg> legs = new LinkedHashMap<>();
    private final MessageHandler2 handler = new AnswerHandler();
    private volatile boolean destroyed;

    public ComboStrategy(ClientContext clientContext, Contract2 contract, String symbol, int quantity, List<ComboField> fields) {
        this.clientContext = clientContext;
        this.contract = contract;
        this.symbol = symbol;
        this.quantity = quantity;
        this.fields = fields == null ? Collections.emptyList() : new ArrayList<>(fields);
        this.requestId = "STR." + FixComponent.nextRequestNumber();
        if (clientContext != null) {
            clientContext.getFixService().addHandler(handler);
        }
        send(SUBSCRIBE);
    }

    public Contract2 getContract() {
        return contract;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The number of strategies evaluated. */
    public int getQuantity() {
        return quantity;
    }

    public List<ComboField> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /** The figures received so far; empty before the first answer. */
    public List<ComboLeg> getLegs() {
        synchronized (legs) {
            return new ArrayList<>(legs.values());
        }
    }

    /** Ends the subscription; later answers are ignored. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        send(UNSUBSCRIBE);
        if (clientContext != null) {
            clientContext.getFixService().removeHandler(handler);
        }
        synchronized (legs) {
            legs.clear();
        }
    }

    private void send(int subscription) {
        if (clientContext == null || !clientContext.send(new Request(subscription))) {
            LOG.debug("Strategy evaluation {} for {} not sent: no connection", subscription, symbol);
        }
    }

    /** Each key tag starts a figure; the value tag after it gives its text. */
    private void onAnswer(ProxyMessage msg) {
        String key = null;
        FieldIterator it = new FieldIterator(msg.getBody());
        while (it.hasNext()) {
            FixField f = it.next();
            if (f.getTag() == TAG_FIELD_KEY) {
                key = f.getString();
            } else if (f.getTag() == TAG_FIELD_VALUE && key != null) {
                synchronized (legs) {
                    legs.put(key, new ComboLeg(key, f.getString()));
                }
                key = null;
            }
        }
    }

    /** Takes the answers that carry this strategy's request id. */
    private final class AnswerHandler implements MessageHandler2 {
        @Override
        public boolean isMessageType(int type) {
            return type == MESSAGE_TYPE;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            if (!destroyed && requestId.equals(msg.getField(TAG_REQUEST_ID))) {
                onAnswer(msg);
            }
        }
    }

    /**
     * The request: its id, whether it subscribes or ends the subscription, the contract, symbol and
     * quantity, then one key and value pair per input field that has a value.
     */
    private final class Request extends FixComponent {
        private final int subscription;

        Request(int subscription) {
            this.subscription = subscription;
        }

        @Override
        public void encode(StringBuffer buf) {
            FixComponent.putField(buf, 6040, MESSAGE_TYPE);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_SUBSCRIPTION, subscription);
            if (subscription != SUBSCRIBE) {
                return;
            }
            if (!Contract2.isEmpty(contract)) {
                FixComponent.putField(buf, TAG_CONID, contract.getConid());
            }
            FixComponent.putField(buf, TAG_SYMBOL, symbol);
            FixComponent.putField(buf, TAG_QUANTITY, quantity);
            for (ComboField field : fields) {
                String value = field.getValue(ComboStrategy.this);
                if (value != null) {
                    FixComponent.putField(buf, TAG_FIELD_KEY, field.getKey());
                    FixComponent.putField(buf, TAG_FIELD_VALUE, value);
                }
            }
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
