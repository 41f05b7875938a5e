package feature.analystaction.data;

import feature.analystaction.data.xml.AnalystActionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ConidExchangePair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds the contracts of analyst actions: the items that name a conid but carry no contract yet
 * are grouped by conid, each conid is resolved once through the contract manager, and the
 * contracts found are set on every item of their conid.
 */
public class AnalystContractResolver {
    private static final Logger LOG = LogManager.getLogger(AnalystContractResolver.class);

    /** Exchange that lets the server pick the contract's listing. */
    private static final String ANY_EXCHANGE = "ANYEXCH";

    static Logger getLogger() {
        return LOG;
    }

    /**
     * Resolves the contracts of the items that need one and then runs onComplete on the event
     * thread, also when nothing needed resolving or a lookup failed.
     */
    public void resolveContracts(List<AnalystActionItem> items, Runnable onComplete) {
        Map<Integer, List<AnalystActionItem>> pending = new HashMap<>();
        for (AnalystActionItem item : items) {
            if (item.getContract() == null && item.getConid() > 0) {
                pending.computeIfAbsent(Integer.valueOf(item.getConid()), k -> new ArrayList<>()).add(item);
            }
        }
        ContractDetailsCallback callback = new ContractDetailsCallback(this, pending, onComplete);
        if (pending.isEmpty()) {
            callback.onContractDetails(new Contract2[0]);
            return;
        }
        List<CompletableFuture<Contract2>> requests = new ArrayList<>();
        for (Integer conid : new ArrayList<>(pending.keySet())) {
            requests.add(ClientContext.getInstance().getSecDefManager()
                    .requestContract(new ConidExchangePair(conid.intValue(), ANY_EXCHANGE), ExchangeProtocol.DEFAULT)
                    .exceptionally(e -> {
                        LOG.warn("Contract lookup failed for conid {}: {}", conid, e.getMessage());
                        return null;
                    }));
        }
        CompletableFuture.allOf(requests.toArray(new CompletableFuture[0])).whenComplete((v, e) -> {
            List<Contract2> found = new ArrayList<>();
            for (CompletableFuture<Contract2> request : requests) {
                Contract2 contract = request.getNow(null);
                if (contract != null) {
                    found.add(contract);
                }
            }
            callback.onContractDetails(found.toArray(new Contract2[0]));
        });
    }
}
