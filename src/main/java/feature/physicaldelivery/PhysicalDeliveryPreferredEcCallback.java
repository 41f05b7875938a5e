/*
 * Runs the physical delivery search once the preferred exchange lookup finishes, whether it
 * succeeds or fails. On failure it first logs the controller's requested symbol. The returned
 * contract itself is not used.
 */
package feature.physicaldelivery;

import jclient.Contract2;

import trader.common.data.DataCallback;

class PhysicalDeliveryPreferredEcCallback implements DataCallback {

    PhysicalDeliveryPreferredEcCallback(
        PhysicalDeliveryController physicalDeliveryController,
        PhysicalDeliverySearchCallback callback
    ) {
        this.controller = physicalDeliveryController;
        this.callback = callback;
    }

    @Override
    public void onContract(Contract2 contract) {
        // The search reads its inputs from the controller, so the lookup only has to finish; its
        // result is not passed on.
        PhysicalDeliveryController.runSearch(
            this.controller,
            this.callback
        );
    }

    @Override
    public void onError(String error) {
        PhysicalDeliveryController.log().error("Unable to get preferred ec for physical delivery contract search with symbol: "
            + PhysicalDeliveryController.getRequestedSymbol(this.controller)
        );
        // Failure does not stop the search; it goes ahead after the error is logged.
        PhysicalDeliveryController.runSearch(
            this.controller,
            this.callback
        );
    }

    final PhysicalDeliveryController controller;
    final PhysicalDeliverySearchCallback callback;
}
