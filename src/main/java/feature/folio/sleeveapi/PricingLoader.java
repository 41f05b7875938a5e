package feature.folio.sleeveapi;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/**
 * Loads the contracts of a sleeve's positions, so they can be priced. Contracts the session
 * already knows are stored at once; the others are asked for in one batch on any exchange.
 */
class PricingLoader {
    private final ClientContext client;

    PricingLoader(ClientContext client) {
        this.client = client;
    }

    /**
     * Stores the contracts of the ids in the map, by id; the future completes with TRUE once every
     * contract the loader found is stored.
     */
    CompletableFuture<Boolean> load(Collection<Integer> conids, Map<Integer, Contract2> contractsById) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        ArConidExchangePair unknown = new ArConidExchangePair();
        for (Integer conid : conids) {
            Contract2 cached = client.getContractCache().get(conid.intValue());
            if (Contract2.isUnknown(cached)) {
                unknown.add(new ConidExchangePair(conid.intValue(), "ANYEXCH"));
            } else {
                contractsById.put(conid, cached);
            }
        }
        if (unknown.isEmpty()) {
            future.complete(Boolean.TRUE);
            return future;
        }
        ContractCollector collector = new ContractCollector(this, contractsById, future);
        client.getServices().getContractLoader().load(unknown, collector::onContracts);
        return future;
    }
}
