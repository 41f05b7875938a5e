/*
 * Receives contract lookup results for a clearing handler. In attached mode the first returned
 * contract goes to the data target and then to the handler. An empty result, or any result outside
 * attached mode, is reported as the error "No ec selected" through onError.
 */
package feature.exitstrategy.order;

import jclient.Contract2;

import jsecdef.SecDefCallback;

import trader.common.data.DataTarget;
import trader.common.data.DataCallback;

class EcSelectionCallback implements SecDefCallback {

    final DataTarget dataTarget;
    final ClearingHandler owner;

    EcSelectionCallback(ClearingHandler owner, DataTarget dataTarget) {
        this.owner = owner;
        this.dataTarget = dataTarget;
    }

    @Override
    public void onError(String errorMessage) {
        boolean config = ExitStrategyOrderEntry.isAttachedMode();
        // In attached mode errors reach the target only when it is a DataCallback; other targets
        // drop them.
        if (config && !(dataTarget instanceof DataCallback)) {
            return;
        }
        ((DataCallback) dataTarget).setError(errorMessage);
    }

    @Override
    public void onContracts(Contract2[] result) {
        boolean config = ExitStrategyOrderEntry.isAttachedMode();
        if (config) {
            // Only result[0] is used; any further contracts are ignored.
            if (result.length > 0) {
                dataTarget.setContract(result[0]);
                owner.onContractSelected(result[0]);
                return;
            }
            onError("No ec selected");
            return;
        }
        onError("No ec selected");
    }
}
