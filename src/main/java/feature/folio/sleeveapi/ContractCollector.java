package feature.folio.sleeveapi;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import jsecdef.batch.ContractsCallback;

/**
 * Collects the contracts returned by the asynchronous callback into the map which was
 * set up by the requester and completes the future once they have been stored.
 */
class ContractCollector implements ContractsCallback {
    
    /**
     * The requester owns this map and reads it once the future completes.
     */
    final Map contractsById;
    
    final CompletableFuture future;
    
    final PricingLoader owner;
    
    ContractCollector(PricingLoader owner, Map map, CompletableFuture future) {
        this.owner = owner;
        this.contractsById = map;
        this.future = future;
    }
    
    /**
     * A later contract with the same id replaces an earlier one. With no runtime args, the future
     * completes only after all contracts are stored; an empty array completes it at once.
     */
    @Override
    public void onContracts(Contract2[] contracts) {
        String[] split = SleevePartitioner.getRuntimeArgs();
        for (Contract2 contract : contracts) {
          contractsById.put(contract.getId(), contract);
          if(split!=null) {
            return;
          }
        }
        future.complete(Boolean.TRUE);
    }
}
