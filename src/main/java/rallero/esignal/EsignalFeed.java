package rallero.esignal;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The subscriptions the session holds on the outside quote feed: for level 1 the contracts
 * quoted per symbol, and for each level 2 source the contracts whose book is shown per symbol.
 */
public class EsignalFeed {
    private final Map<String, Collection<Contract2>> level1 = new ConcurrentHashMap<>();
    private final Map<EsignalExchange, Map<String, Collection<Contract2>>> level2 = new EnumMap<>(EsignalExchange.class);

    /** The level 1 subscriptions: symbol to the contracts quoted under it. A read-only view. */
    public Map<String, Collection<Contract2>> getLevel1Subscriptions() {
        return Collections.unmodifiableMap(level1);
    }

    /** The level 2 subscriptions of the source: symbol to its contracts. A read-only view. */
    public synchronized Map<String, Collection<Contract2>> getLevel2Subscriptions(EsignalExchange source) {
        return Collections.unmodifiableMap(level2Of(source));
    }

    /** Records a level 1 subscription of the contract under the symbol. */
    public void subscribeLevel1(String symbol, Contract2 contract) {
        add(level1, symbol, contract);
    }

    /** Drops a level 1 subscription; the symbol goes when its last contract does. */
    public void unsubscribeLevel1(String symbol, Contract2 contract) {
        remove(level1, symbol, contract);
    }

    /** Records a level 2 subscription of the contract under the symbol at the source. */
    public synchronized void subscribeLevel2(EsignalExchange source, String symbol, Contract2 contract) {
        add(level2Of(source), symbol, contract);
    }

    /** Drops a level 2 subscription at the source. */
    public synchronized void unsubscribeLevel2(EsignalExchange source, String symbol, Contract2 contract) {
        remove(level2Of(source), symbol, contract);
    }

    private Map<String, Collection<Contract2>> level2Of(EsignalExchange source) {
        return level2.computeIfAbsent(source, s -> new ConcurrentHashMap<>());
    }

    private static void add(Map<String, Collection<Contract2>> map, String symbol, Contract2 contract) {
        if (symbol == null || contract == null) {
            return;
        }
        map.compute(symbol, (k, v) -> {
            Collection<Contract2> set = v == null ? Collections.synchronizedSet(new LinkedHashSet<>()) : v;
            set.add(contract);
            return set;
        });
    }

    private static void remove(Map<String, Collection<Contract2>> map, String symbol, Contract2 contract) {
        if (symbol == null) {
            return;
        }
        map.computeIfPresent(symbol, (k, v) -> {
            v.remove(contract);
            return v.isEmpty() ? null : v;
        });
    }
}
