/*
 * Batch listener that stores each received contract in the shared contract map, keyed by contract
 * id, and then queues an UnderlyingLookupTask through StringUtils.invokeLater. The callback is
 * kept as a package field for that task.
 */
package feature.calendars.unified;

import java.util.Map;
import java.util.function.BiConsumer;

import jclient.Contract2;

import jsecdef.batch.ContractBatchListener;

import jutils.StringUtils;

final class ContractMapLoader implements ContractBatchListener {

    final Map contractMap;
    final BiConsumer callback;

    ContractMapLoader(Map contractMap, BiConsumer callback) {
        super();
        this.contractMap = contractMap;
        this.callback = callback;
    }

    @Override
    public void onContracts(Contract2[] contracts) {
        Contract2[] contracts2 = contracts;
        int length = contracts2.length;
        int index = 0;
        while (index < length) {
            Contract2 contract = contracts2[index];
            // A later contract with the same id replaces the earlier one.
            contractMap.put(contract.getContractId(), contract);
            index += 1;
        }
        StringUtils.invokeLater(new UnderlyingLookupTask(this));
    }

}
