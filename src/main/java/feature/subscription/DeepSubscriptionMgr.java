package feature.subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import trader.common.SubscriptionState;
import trader.common.tag.Tag;

/**
 * The depth subscriptions of the book windows. Each subscription is kept by symbol and exchange
 * and serves as the listener id of the windows attached to it; a window released from all of
 * them leaves no subscription behind. Holders subscribed with a sequence are kept per tag, so the
 * books opened at login can be told from those the user opened.
 */
public class DeepSubscriptionMgr {

    /** Why a book subscribes: restored at login, or opened by the user. */
    public enum Sequence {
        ON_LOGIN,
        ON_USER_ACTION
    }

    /** One depth subscription: its symbol and exchange, contract, owner key and windows. */
    public static final class Entry {
        private final String symbol;
        private final String exchange;
        private volatile Contract2 contract;
        private volatile Object ownerKey;
        private volatile Object identifier;
        private final List<Object> windows = new CopyOnWriteArrayList<>();

        Entry(String symbol, String exchange) {
            this.symbol = symbol;
            this.exchange = exchange;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getExchange() {
            return exchange;
        }

        public Contract2 getContract() {
            return contract;
        }

        public Object getOwnerKey() {
            return ownerKey;
        }

        public Object getIdentifier() {
            return identifier;
        }

        public List<Object> getWindows() {
            return new ArrayList<>(windows);
        }

        @Override
        public String toString() {
            return "depth " + symbol + "@" + exchange + " windows=" + windows.size();
        }
    }

    /** A holder subscribed with its sequence. */
    private static final class Registration {
        final SubscriptionState holder;
        final Sequence sequence;

        Registration(SubscriptionState holder, Sequence sequence) {
            this.holder = holder;
            this.sequence = sequence;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Map<Object, List<Registration>> registrations = new ConcurrentHashMap<>();

    /** Stands for the null tag in the registrations, which take no null key. */
    private static final Object NO_TAG = new Object();

    private static String keyOf(String symbol, String exchange) {
        return String.valueOf(symbol) + "@" + String.valueOf(exchange);
    }

    /**
     * Subscribes the contract's depth for the window and gives the listener id; NONE for an empty
     * contract. The key is the subscription holder's key that owns it.
     */
    public synchronized Object subscribe(Object key, Contract2 contract, Object window, Object identifier) {
        if (Contract2.isEmpty(contract)) {
            return SubscriptionConstants.NONE;
        }
        Entry entry = entries.computeIfAbsent(keyOf(contract.getSymbol(), contract.getExchange()),
            k -> new Entry(contract.getSymbol(), contract.getExchange()));
        entry.contract = contract;
        entry.ownerKey = key;
        entry.identifier = identifier;
        if (window != null && !entry.windows.contains(window)) {
            entry.windows.add(window);
        }
        return entry;
    }

    /**
     * The listener id of the subscription of the symbol and exchange, made when there is none
     * yet; NONE without a symbol.
     */
    public synchronized Object subscribe(String symbol, String exchange, Object key) {
        if (symbol == null || symbol.isEmpty()) {
            return SubscriptionConstants.NONE;
        }
        Entry entry = entries.computeIfAbsent(keyOf(symbol, exchange), k -> new Entry(symbol, exchange));
        if (entry.ownerKey == null) {
            entry.ownerKey = key;
        }
        return entry;
    }

    /** Records the holder under the tag with the sequence it subscribed in. */
    public void subscribe(SubscriptionState holder, Sequence sequence, Tag tag) {
        if (holder == null) {
            return;
        }
        List<Registration> list = registrations.computeIfAbsent(tag == null ? NO_TAG : tag, t -> new CopyOnWriteArrayList<>());
        list.removeIf(r -> r.holder == holder);
        list.add(new Registration(holder, sequence));
    }

    /** Stops keeping the holder under any tag. */
    public void unsubscribe(SubscriptionState holder) {
        for (List<Registration> list : registrations.values()) {
            list.removeIf(r -> r.holder == holder);
        }
    }

    /** The holders subscribed under the tag in the sequence. */
    public List<SubscriptionState> getHolders(Tag tag, Sequence sequence) {
        List<SubscriptionState> result = new ArrayList<>();
        List<Registration> list = registrations.get(tag == null ? NO_TAG : tag);
        if (list != null) {
            for (Registration r : list) {
                if (r.sequence == sequence) {
                    result.add(r.holder);
                }
            }
        }
        return result;
    }

    /** Attaches the window to the subscription the listener id stands for. */
    public synchronized void attach(Object listenerId, Object window) {
        if (listenerId instanceof Entry && window != null) {
            Entry entry = (Entry) listenerId;
            if (!entry.windows.contains(window)) {
                entry.windows.add(window);
            }
        }
    }

    /** Detaches the window from every subscription; subscriptions left without windows end. */
    public synchronized void release(Object window) {
        if (window == null) {
            return;
        }
        entries.values().removeIf(entry -> entry.windows.remove(window) && entry.windows.isEmpty());
    }

    /** Whether depth of the symbol on the exchange is subscribed. */
    public boolean isSubscribed(String symbol, String exchange) {
        return entries.containsKey(keyOf(symbol, exchange));
    }

    /** The subscription of the symbol and exchange; null when there is none. */
    public Entry find(String symbol, String exchange) {
        return entries.get(keyOf(symbol, exchange));
    }

    public int size() {
        return entries.size();
    }

    /** Whether the window is attached to the subscription of the listener id. */
    public boolean isAttached(Object listenerId, Object window) {
        return window != null && listenerId instanceof Entry && entries.containsValue(listenerId)
            && ((Entry) listenerId).windows.contains(window);
    }
}
