/*
 * Matches security definition responses to symbols requested by the controller. onRequested
 * records each requested symbol as pending. process forwards only responses for pending symbols
 * and drops all others.
 */
package feature.physicaldelivery;

import jclient.SecdefAdapter;

import jsecdef.SecdefResponse;

class PhysicalDeliverySymbolListener extends SecdefAdapter {

    PhysicalDeliverySymbolListener(PhysicalDeliveryController physicalDeliveryController) {
        this.controller = physicalDeliveryController;
    }

    @Override
    public void process(SecdefResponse response) {
        if (!PhysicalDeliveryController.getPendingSymbols(this.controller).contains(response.getSymbol())) {
            return;
        }
        // The symbol leaves the pending collection before the result is forwarded, so a later
        // response for it is ignored unless it is requested again.
        PhysicalDeliveryController.getPendingSymbols(this.controller).remove(response.getSymbol());
        PhysicalDeliveryController.onSecdefResult(this.controller, response.getResult());
    }

    @Override
    public void onRequested(String symbol) {
        PhysicalDeliveryController.getPendingSymbols(this.controller).add(symbol);
    }

    final PhysicalDeliveryController controller;
}
