/*
 * Forwards every clearing event to the controller's handle method, always passing true as the
 * second argument.
 */
package feature.roe;

import feature.clearing.CallbackHandler;
import feature.clearing.ClearingEvent;

class ClearingListener implements CallbackHandler {
   final ClearingController controller;

   ClearingListener(ClearingController controller) {
      this.controller = controller;
   }

   public void accept(ClearingEvent event) {
      this.controller.handle(event, true);
   }
}
