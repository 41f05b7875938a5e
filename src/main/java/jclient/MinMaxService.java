package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FieldIterator;
import jfix.FixComponent;
import jfix.FixField;
import jfix.JournalHeader;
import jfix.ProxyMessage;

/**
 * Asks the server for the min and max values of an account's positions. A query (35=U,
 * 6040=MIN_MAX_QUERY) names the account and whether the server keeps sending updates (263=1)
 * or answers once (263=0); each reply carries the account and one group per contract: its
 * conid (6008), min (6601) and max (6602). Replies go to the listeners of the account; a
 * one-off listener is dropped after its first reply.
 */
public class MinMaxService {

    private static final Logger LOG = LogManager.getLogger(MinMaxService.class);

    /** The message kind of a min/max query and of its replies. */
    public static final int MIN_MAX_QUERY = 10072;

    private static final int ACCOUNT = 1;
    private static final int SUBSCRIPTION = 263;
    private static final int CONID = 6008;
    private static final int MIN = 6601;
    private static final int MAX = 6602;

    /** Hears the min and max values of an account's positions. */
    public interface Listener {
        void onMinMax(String accountId, List<Range> ranges);
    }

    /** The min and max value of one contract's position. */
    public static final class Range {
        private final int conid;
        private final double min;
        private final double max;

        public Range(int conid, double min, double max) {
            this.conid = conid;
            this.min = min;
            this.max = max;
        }

        public int getConid() {
            return conid;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    private final ClientContext context;
    private final Map<String, Set<Listener>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, Set<Listener>> oneOff = new ConcurrentHashMap<>();
    private volatile Connection connection;

    public MinMaxService(ClientContext context) {
        this.context = context;
    }

    /** Keeps the listener told of the account's min and max values as they change. */
    public void subscribe(String accountId, Listener listener) {
        // A subscription is sent again only for a new listener or a new connection.
        boolean added = subscribers.computeIfAbsent(accountId, key -> new CopyOnWriteArraySet<>()).add(listener);
        if (!attach() && added) {
            send(accountId, true);
        }
    }

    /** Asks once for the account's min and max values; the listener hears the reply. */
    public void request(String accountId, Listener listener) {
        oneOff.computeIfAbsent(accountId, key -> new CopyOnWriteArraySet<>()).add(listener);
        send(accountId, false);
    }

    private void send(String accountId, boolean subscribe) {
        attach();
        if (!context.send(new MinMaxQuery(FixComponent.nextRequestId(), accountId, subscribe))) {
            LOG.warn("Min/max query for account {} not sent: not connected", accountId);
        }
    }

    /** Takes the replies on the session's connection; true when that connection is new. */
    private synchronized boolean attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return false;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean isMessageType(int type) {
                return type == MIN_MAX_QUERY;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                onReply(msg.getField(ACCOUNT), parse(msg.getBody()));
            }
        });
        for (String account : subscribers.keySet()) {
            send(account, true);
        }
        return true;
    }

    private void onReply(String accountId, List<Range> ranges) {
        if (accountId == null) {
            return;
        }
        List<Range> result = Collections.unmodifiableList(ranges);
        Set<Listener> once = oneOff.remove(accountId);
        if (once != null) {
            for (Listener listener : once) {
                listener.onMinMax(accountId, result);
            }
        }
        Set<Listener> standing = subscribers.get(accountId);
        if (standing != null) {
            for (Listener listener : standing) {
                listener.onMinMax(accountId, result);
            }
        }
    }

    /** The groups of a reply body, in the order they came. */
    static List<Range> parse(String body) {
        List<Range> ranges = new ArrayList<>();
        int conid = 0;
        double min = Double.MAX_VALUE;
        double max = Double.MAX_VALUE;
        for (FieldIterator i = new FieldIterator(body); i.hasNext();) {
            FixField f = i.next();
            if (f.getTag() == CONID) {
                if (conid != 0) {
                    ranges.add(new Range(conid, min, max));
                }
                conid = toInt(f.getValue());
                min = Double.MAX_VALUE;
                max = Double.MAX_VALUE;
            } else if (f.getTag() == MIN) {
                min = toDouble(f.getValue());
            } else if (f.getTag() == MAX) {
                max = toDouble(f.getValue());
            }
        }
        if (conid != 0) {
            ranges.add(new Range(conid, min, max));
        }
        return ranges;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Double.MAX_VALUE stands for a value the reply does not give. */
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Query for the min and max values of one account. */
    private static final class MinMaxQuery extends JournalHeader {
        private final String requestId;
        private final String account;
        private final boolean subscribe;

        MinMaxQuery(String requestId, String account, boolean subscribe) {
            super('U');
            this.requestId = requestId;
            this.account = account;
            this.subscribe = subscribe;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, 6040, MIN_MAX_QUERY);
            FixComponent.putField(out, 320, requestId);
            FixComponent.putField(out, ACCOUNT, account);
            FixComponent.putField(out, SUBSCRIPTION, subscribe ? 1 : 0);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
