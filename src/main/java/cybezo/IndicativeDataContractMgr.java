/*
 * Caches indicative contracts by conid and merges concurrent requests for the same conid. A
 * request is answered from the cache when possible; otherwise its listener joins a queue for the
 * conid, and only the caller that created the queue sends a request through the session's contract
 * manager. The reply or error removes the queue and tells each queued listener; only replies are
 * cached, so after an error the next request asks again. A contract needs an indicative contract
 * only when the registry holds it as a continuous future.
 */
package cybezo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jfix.ConidExchangePair;
import trader.common.data.DataCallback;

/**
 * Indicative contracts of contracts whose own data is not shown, such as continuous futures. Each
 * is asked of the server once through the session's contract lookups; listeners waiting for the
 * same contract share the request.
 */
public class IndicativeDataContractMgr implements IndicativeContractProvider {

    private final ClientContext session;
    /**
     * Conid to received indicative contract, filled only by successful replies.
     */
    private final Map<Integer, Contract2> known = new ConcurrentHashMap<>();
    /**
     * Conid to the listeners waiting on a pending request; the entry is removed once the request
     * is answered, fails or turns out not needed.
     */
    private final Map<Integer, List<IndicativeContractListener>> waiting = new ConcurrentHashMap<>();

    public IndicativeDataContractMgr(ClientContext session) {
        this.session = session;
    }

    @Override
    public boolean needsIndicativeContract(ConidExchangePair pair, boolean includeKnown, IndicativeDataContractMgr$IndicativeDataPurpose purpose) {
        // A null pair or conid 0 has nothing to look up.
        if (pair == null || pair.getConid() == 0) {
            return false;
        }
        // With includeKnown false, a cached contract counts as not needed.
        if (!includeKnown && known.containsKey(pair.getConid())) {
            return false;
        }
        Contract2 contract = session.getContractRegistry().find(pair.getConid());
        return contract != null && contract.isContinuousFutures();
    }

    @Override
    public void requestIndicativeContract(ConidExchangePair pair, IndicativeContractListener listener) {
        // A cache hit is answered at once on the caller's thread.
        Contract2 contract = known.get(pair.getConid());
        if (contract != null) {
            listener.onIndicativeContractReceived(contract);
            return;
        }
        // The compute call adds the listener to an existing queue or to this fresh list
        // atomically, and the identity check below tells whether this caller created the entry.
        List<IndicativeContractListener> listeners = new CopyOnWriteArrayList<>();
        List<IndicativeContractListener> current = waiting.compute(pair.getConid(), (conid, queued) -> {
            List<IndicativeContractListener> target = queued != null ? queued : listeners;
            target.add(listener);
            return target;
        });
        // Another caller already sent the request; its callback will notify this listener too.
        if (current != listeners) {
            return;
        }
        // The entry is removed first, so a later request starts afresh.
        if (!needsIndicativeContract(pair, true, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA)) {
            waiting.remove(pair.getConid());
            for (IndicativeContractListener each : listeners) {
                each.onIndicativeContractNotRequired();
            }
            return;
        }
        session.getContractManager().requestContract(pair.getConid(), pair.getExchange(), ExchangeProtocol.DEFAULT, new DataCallback() {
            @Override
            public void onData(Contract2 received) {
                // Caching before removing the queue means a caller arriving after this put is
                // answered from the cache.
                known.put(pair.getConid(), received);
                List<IndicativeContractListener> done = waiting.remove(pair.getConid());
                if (done != null) {
                    for (IndicativeContractListener each : done) {
                        each.onIndicativeContractReceived(received);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Errors are not cached, so the next request for the conid asks the server again.
                List<IndicativeContractListener> failed = waiting.remove(pair.getConid());
                if (failed != null) {
                    for (IndicativeContractListener each : failed) {
                        each.onIndicativeContractError(message);
                    }
                }
            }
        });
    }

    /** The indicative contract already received for the conid, or null. */
    public Contract2 getKnown(int conid) {
        // Null until a reply arrived, and still null after a failed request.
        return known.get(conid);
    }
}
