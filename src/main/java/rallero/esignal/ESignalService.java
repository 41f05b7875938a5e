package rallero.esignal;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import jfix.ColumnFilter;

import rallero.EsignalUtilities;

/**
 * The exchanges the user's outside quote feed account is subscribed to, per kind of data,
 * security type and domestic or international side, as the feed reports them on login.
 */
public class ESignalService {
    private final Map<Key, Set<String>> subscriptions = new HashMap<>();

    /** Records that the feed delivers the data type for the security type at the exchange. */
    public synchronized void addSubscription(EsignalUtilities.DataType type, ColumnFilter secType, boolean international, String exchange) {
        if (type == null || secType == null || exchange == null || exchange.isEmpty()) {
            return;
        }
        subscriptions.computeIfAbsent(new Key(type, secType, international), k -> new LinkedHashSet<>()).add(exchange);
    }

    /** Drops one exchange subscription. */
    public synchronized void removeSubscription(EsignalUtilities.DataType type, ColumnFilter secType, boolean international, String exchange) {
        Set<String> set = subscriptions.get(new Key(type, secType, international));
        if (set != null) {
            set.remove(exchange);
            if (set.isEmpty()) {
                subscriptions.remove(new Key(type, secType, international));
            }
        }
    }

    /** Forgets all subscriptions, e.g. when the feed disconnects. */
    public synchronized void clear() {
        subscriptions.clear();
    }

    /**
     * The exchange names subscribed for the data type on the side. With wholeGroup the security
     * types of the same group count too (e.g. ETFs for stocks); otherwise only the type itself.
     * The result is a sorted copy, empty when there is none.
     */
    public synchronized Set<String> subscribedExchanges(EsignalUtilities.DataType type, ColumnFilter secType, boolean international, boolean wholeGroup) {
        Set<String> result = new TreeSet<>();
        if (type == null || secType == null) {
            return result;
        }
        for (Map.Entry<Key, Set<String>> e : subscriptions.entrySet()) {
            Key k = e.getKey();
            if (k.type != type || k.international != international) {
                continue;
            }
            boolean match = wholeGroup ? secType.contains(k.secType) : k.secType == secType;
            if (match) {
                result.addAll(e.getValue());
            }
        }
        return result;
    }

    /** Whether the feed reported any exchange subscription, so exchanges can be chosen per data type. */
    public synchronized boolean isExchangeSelectionAvailable() {
        return !subscriptions.isEmpty();
    }

    /** A read-only view of the whole table, for diagnostics. */
    public synchronized Map<String, Set<String>> describe() {
        Map<String, Set<String>> map = new HashMap<>();
        subscriptions.forEach((k, v) -> map.put(k.toString(), Collections.unmodifiableSet(new LinkedHashSet<>(v))));
        return Collections.unmodifiableMap(map);
    }

    private static final class Key {
        final EsignalUtilities.DataType type;
        final ColumnFilter secType;
        final boolean international;

        Key(EsignalUtilities.DataType type, ColumnFilter secType, boolean international) {
            this.type = type;
            this.secType = secType;
            this.international = international;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key k = (Key) o;
            return type == k.type && secType == k.secType && international == k.international;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, secType, international);
        }

        @Override
        public String toString() {
            return type + "/" + secType + (international ? "/intl" : "/domestic");
        }
    }
}
