package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;

/**
 * Takes the result of removing the delivery preferences of the subscription's device on flush:
 * nothing waits on it, so the result is logged.
 */
class RemovePrefsCallback implements MessageCallback {
   final ListenerHub<?> hub;

   RemovePrefsCallback(ListenerHub<?> hub) {
      this.hub = hub;
   }

   @Override
   public void onCode(int code) {
      LoggerProvider.getInstance().getLogger().debug("Delivery preferences removed, request " + code);
   }

   @Override
   public void onMessage(String message) {
      LoggerProvider.getInstance().getLogger().warn("Removing delivery preferences failed: " + message);
   }
}
