/*
 * Collects the unexpired contracts returned by a contract lookup. Each one is added both to the
 * controller's security definition list and to a shared result list. After every callback, expired
 * or not, it hands the whole list and the stored flag back to the controller.
 */
package feature.physicaldelivery;

import java.util.List;

import jclient.Contract2;

import trader.common.data.DataCallback;

class PhysicalDeliveryContractCollector implements DataCallback {

    PhysicalDeliveryContractCollector(PhysicalDeliveryController physicalDeliveryController, List result, boolean bool) {
        this.controller = physicalDeliveryController;
        this.result = result;
        this.bool = bool;
    }

    @Override
    public void onContract(Contract2 contract) {
        // Expired contracts are skipped but still trigger the onContractsLoaded call below, so the
        // controller hears about each response.
        if (!contract.isExpired()) {
            PhysicalDeliveryController.getSecdefs(this.controller).add(contract.getSecdef());
            result.add(new PhysicalDeliveryContract(contract.getSecdef()));
        }
        // result is the same list on every call, so the controller sees it grow with each contract
        // and must tolerate repeated calls.
        PhysicalDeliveryController.onContractsLoaded(this.controller, this.bool, result);
    }

    @Override
    public void onError(String reason) {
        // Errors are only logged at debug level; onContractsLoaded is not called for them.
        PhysicalDeliveryController.log().debug("Unable to get contract for physical delivery: " + reason);
    }

    final PhysicalDeliveryController controller;
    final List result;
    final boolean bool;
}
