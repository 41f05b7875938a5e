/*
 * Resolves the query's underlying, sends one definition request for its options, and turns the
 * answer into chains in the response callback. The returned handle only raises a flag, so an
 * answer that arrives after cancellation is dropped rather than stopped.
 */
package ia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;
import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

/**
 * Chain queries answered by the server's security definitions: the options of the query's
 * underlying are asked for through the session's definition requests, and grouped into one chain
 * per exchange, last trading day and multiplier.
 */
public class DefinitionChainQueryService implements ChainQueryService {

    @Override
    public Destroyable request(HistoricalChainQuery query, Handler handler) {
        // Cancelling only sets this flag; the request is still sent, and the callback checks the
        // flag before answering.
        AtomicBoolean cancelled = new AtomicBoolean();
        ClientContext session = ClientContext.getInstance();
        Contract2 underlying = query.getContractId() == null ? null
                : session.getContractRegistry().find(query.getContractId().getConid());
        // A query without a contract id, or with a conid the registry does not know, ends here
        // with an error, and the handler gets no chains.
        if (Contract2.isEmpty(underlying)) {
            handler.onError("Unknown underlying " + query.getContractId());
            return () -> cancelled.set(true);
        }
        ContractRequest request = new ContractRequest(underlying.getSymbol(), "SMART", ColumnFilter.OPT, 0);
        session.symbolUtils().sendRequest(request, response -> {
            if (!cancelled.get()) {
                answer(response, handler);
            }
        });
        return () -> cancelled.set(true);
    }

    private static void answer(SecdefResponse response, Handler handler) {
        if (response == null || response.isFailed() || response.getEntries() == null) {
            // A failed answer passes on the server's text when it has one.
            handler.onError(response == null || response.getText() == null ? "no answer" : response.getText());
            return;
        }
        Map<String, List<String>> classesByChain = new LinkedHashMap<>();
        Map<String, DerivativeCacheEntry> firstByChain = new LinkedHashMap<>();
        for (DerivativeCacheEntry e : response.getEntries()) {
            // Entries with the same exchange, last trading day and multiplier form one chain, and
            // the linked maps keep chains in the order they first appear.
            String key = e.getExchange() + "|" + e.getLastTradingDay() + "|" + e.getMultiplier();
            firstByChain.putIfAbsent(key, e);
            List<String> classes = classesByChain.computeIfAbsent(key, k -> new ArrayList<>());
            String tc = e.getTradingClass();
            // Each trading class is kept once, in arrival order; null or empty ones are skipped,
            // so a chain's list can stay empty.
            if (tc != null && !tc.isEmpty() && !classes.contains(tc)) {
                classes.add(tc);
            }
        }
        List<OptionChainMetaData> chains = new ArrayList<>();
        for (Map.Entry<String, DerivativeCacheEntry> en : firstByChain.entrySet()) {
            DerivativeCacheEntry e = en.getValue();
            double m = e.getMultiplier();
            // Whole multipliers lose their fraction: 100.0 gives "100", while 0.5 stays "0.5".
            String multiplier = m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
            chains.add(new OptionChainMetaData(e.getExchange(), Expiry.valueOf(e.getLastTradingDay()), multiplier,
                    classesByChain.get(en.getKey())));
        }
        handler.onChains(chains);
    }
}
