/*
 * Batch listener that stores each received contract in the shared contract map, keyed by contract
 * id, and then queues a ContractIndexCallbackTask through StringUtils.invokeLater. The index map
 * and callback are kept as package fields for that task.
 */
package feature.calendars.unified;

import java.util.Map;
import java.util.function.BiConsumer;

import jclient.Contract2;

import jsecdef.batch.ContractBatchListener;

import jutils.StringUtils;

final class ContractIndexLoader implements ContractBatchListener {

    final Map indexMap;
    final Map contractMap;
    final BiConsumer callback;

    ContractIndexLoader(Map contractMap, BiConsumer callback, Map indexMap) {
        super();
        this.contractMap = contractMap;
        this.callback = callback;
        this.indexMap = indexMap;
    }

    @Override
    public void onContracts(Contract2[] contracts) {
        Contract2[] contractArray = contracts;
        int length = contractArray.length;
        int index = 0;
        while (index < length) {
            Contract2 contract = contractArray[index];
            // A later contract with the same id replaces the earlier one in the map.
            contractMap.put(contract.getContractId(), contract);
            index += 1;

        }
        // Queued only after the whole array has been stored.
        StringUtils.invokeLater(new ContractIndexCallbackTask(this));
    }

}
