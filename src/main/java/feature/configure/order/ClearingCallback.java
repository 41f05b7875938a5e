/*
 * Adapts a Callback to the clearing CallbackHandler interface: each ClearingEvent passed to accept
 * goes straight to the wrapped callback's execute, unchanged.
 */
package feature.configure.order;

import feature.clearing.CallbackHandler;
import feature.clearing.ClearingEvent;

import jalrotor.models.Callback;

class ClearingCallback implements CallbackHandler {
   final Callback callback;
   final SpeedTypeResolver resolver;

   ClearingCallback(SpeedTypeResolver resolver, Callback callback) {
      this.resolver = resolver;
      this.callback = callback;
   }

   @Override
   public void accept(ClearingEvent instance) {
      this.callback.execute(instance);
   }
}
