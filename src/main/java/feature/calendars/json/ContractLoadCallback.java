package feature.calendars.json;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.batch.SecdefBatchListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the definitions of the event contracts the calendar context asked for: stores their
 * contracts in the requester's map, by conid, and then completes the requester's future.
 */
class ContractLoadCallback implements SecdefBatchListener {

    private static final Logger LOG = LogManager.getLogger(ContractLoadCallback.class);

    private final CalendarJsonContext owner;
    /** The requester's map; it reads it once the future completes. */
    private final Map<Integer, Contract2> contracts;
    private final CompletableFuture<Void> future;

    ContractLoadCallback(CalendarJsonContext owner, Map<Integer, Contract2> contracts, CompletableFuture<Void> future) {
        this.owner = owner;
        this.contracts = contracts;
        this.future = future;
    }

    @Override
    public void onSecdefs(OrderBatch batch) {
        try {
            for (DerivativeCacheEntry entry : batch) {
                Contract2 contract = ClientContext.instance().contractCache().fromDetails(entry);
                if (!Contract2.isEmpty(contract)) {
                    contracts.put(contract.getConid(), contract);
                }
            }
            LOG.debug("{}: {} event contracts loaded", owner.getClass().getSimpleName(), batch.size());
            future.complete(null);
        } catch (RuntimeException e) {
            future.completeExceptionally(e);
        }
    }
}
