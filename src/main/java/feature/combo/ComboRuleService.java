package feature.combo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.ComboRuleSet;
import jfix.FieldIterator;
import jfix.FixComponent;
import jfix.FixField;
import jfix.ProxyMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asks the server for the combo rule sets of combo routing modes (exchanges) and keeps those
 * that came. Each request is answered once: the callback gets a set for every mode it named,
 * one that is not ready where the server had none or could not be asked.
 */
public class ComboRuleService implements MessageHandler2 {

    private static final Logger LOG = LogManager.getLogger(ComboRuleService.class);

    /** The application message type of combo rule requests and answers (tag 6040). */
    public static final int MESSAGE_TYPE = 197;

    private static final int TAG_REQUEST_ID = 6556;
    private static final int TAG_EXCHANGE = 207;
    private static final int TAG_ALLOW_ORDERS = 8181;
    private static final int TAG_MARKET_RULE = 8182;
    private static final int TAG_MAX_LEGS = 8183;
    private static final int TAG_AUTO_RE_ENABLE = 8184;

    private static final ComboRuleService INSTANCE = new ComboRuleService();

    private final Map<String, ComboRuleSet> rules = new ConcurrentHashMap<>();
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public static ComboRuleService getInstance() {
        return INSTANCE;
    }

    /** Answers from the kept rule sets and asks the server only for the modes not kept yet. */
    public void loadConditions(List<String> modes, RuleConditionCallback callback) {
        HashMap<String, ComboRuleSet> known = new HashMap<>();
        List<String> missing = new ArrayList<>();
        for (String mode : new LinkedHashSet<>(modes)) {
            ComboRuleSet set = rules.get(mode);
            if (set != null && set.isReady()) {
                known.put(mode, set);
            } else {
                missing.add(mode);
            }
        }
        if (missing.isEmpty()) {
            callback.applyPrices(known);
        } else {
            send(missing, false, known, callback);
        }
    }

    /** Asks the server for the rule sets of all the modes, even those kept. */
    public void requestConditions(List<String> modes, boolean autoReEnableAllowed, RuleConditionCallback callback) {
        send(new ArrayList<>(new LinkedHashSet<>(modes)), autoReEnableAllowed, new HashMap<>(), callback);
    }

    /** The rule set kept for the mode, or null. */
    public ComboRuleSet getConditions(String mode) {
        return rules.get(mode);
    }

    private void send(List<String> modes, boolean autoReEnable, HashMap<String, ComboRuleSet> answered, RuleConditionCallback callback) {
        String requestId = "CRS." + FixComponent.nextRequestNumber();
        Pending p = new Pending(modes, answered, callback);
        pending.put(requestId, p);
        attach();
        ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        if (context == null || !context.send(new Request(requestId, modes, autoReEnable))) {
            LOG.debug("Combo rules not requested, no connection: {}", modes);
            pending.remove(requestId);
            complete(p);
        }
    }

    /** Takes the answers on the session's connection. */
    private synchronized void attach() {
        Connection c = ClientContext.hasInstance() ? ClientContext.getConnection() : null;
        if (c != null && c != connection) {
            if (connection != null) {
                connection.removeMessageHandler(this);
            }
            connection = c;
            c.addMessageHandler(this);
        }
    }

    @Override
    public boolean isMessageType(int type) {
        return type == MESSAGE_TYPE;
    }

    /** Each tag 207 starts the rule set of one mode; the fields after it fill that set. */
    @Override
    public void onMessage(int type, ProxyMessage msg) {
        Pending p = pending.remove(String.valueOf(msg.getField(TAG_REQUEST_ID)));
        if (p == null) {
            return;
        }
        ComboRuleSet current = null;
        FieldIterator fields = new FieldIterator(msg.getBody());
        while (fields.hasNext()) {
            FixField f = fields.next();
            switch (f.getTag()) {
                case TAG_EXCHANGE:
                    current = new ComboRuleSet(f.getString());
                    current.setUpdateTime(System.currentTimeMillis());
                    current.setReady(true);
                    rules.put(f.getString(), current);
                    p.answered.put(f.getString(), current);
                    break;
                case TAG_ALLOW_ORDERS:
                    if (current != null) {
                        current.setAllowOrders(f.getString());
                    }
                    break;
                case TAG_MARKET_RULE:
                    if (current != null) {
                        current.setMarketRule(f.getString());
                    }
                    break;
                case TAG_MAX_LEGS:
                    if (current != null) {
                        current.setMaxLegs(f.getInt());
                    }
                    break;
                default:
                    break;
            }
        }
        complete(p);
    }

    /** Gives the modes left unanswered a set that is not ready, then tells the callback. */
    private static void complete(Pending p) {
        for (String mode : p.modes) {
            p.answered.computeIfAbsent(mode, ComboRuleSet::new);
        }
        p.callback.applyPrices(p.answered);
    }

    private static final class Pending {
        final Set<String> modes;
        final HashMap<String, ComboRuleSet> answered;
        final RuleConditionCallback callback;

        Pending(List<String> modes, HashMap<String, ComboRuleSet> answered, RuleConditionCallback callback) {
            this.modes = new HashSet<>(modes);
            this.answered = answered;
            this.callback = callback;
        }
    }

    /** The request: its id, whether rules may re-enable themselves, and one tag 207 per mode. */
    private static final class Request extends FixComponent {
        private final String requestId;
        private final List<String> modes;
        private final boolean autoReEnable;

        Request(String requestId, List<String> modes, boolean autoReEnable) {
            this.requestId = requestId;
            this.modes = modes;
            this.autoReEnable = autoReEnable;
        }

        @Override
        public void encode(StringBuffer buf) {
            FixComponent.putField(buf, 6040, MESSAGE_TYPE);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
            FixComponent.putField(buf, TAG_AUTO_RE_ENABLE, autoReEnable);
            for (String mode : modes) {
                FixComponent.putField(buf, TAG_EXCHANGE, mode);
            }
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
