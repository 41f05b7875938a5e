/*
 * Receives a security-definition response and passes its batch to the controller for subscription.
 * Failures, including an empty batch, go to the controller's error handler along with the default
 * protocol's name.
 */
package feature.clearing;

import jclient.ExchangeProtocol;

import jsecdef.OrderBatch;
import jsecdef.SecdefCallback;
import jsecdef.SecdefResponse;

class ClearingCallback implements SecdefCallback {
    final ClearingController controller;

    ClearingCallback(ClearingController controller) {
        this.controller = controller;
    }

    @Override
    public String getProtocolName() {
        return ExchangeProtocol.DEFAULT.getName();
    }

    @Override
    public void process(SecdefResponse response) {
        OrderBatch security = response.getBatch();
        // An empty batch counts as a failure, so the controller falls back to the full rule group
        // instead of subscribing.
        if (security.size() <= 0) {
            onFailure("empty response");
            return;
        }
        controller.subscribe(security);
    }

    @Override
    public void onFailure(String reason) {
        controller.onError(reason, this.getProtocolName());
    }

}
