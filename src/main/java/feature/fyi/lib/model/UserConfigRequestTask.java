package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;

import java.util.Collections;

/**
 * Sends the request for the user's notification configuration; the answer reaches the waiting
 * listeners through the hub. A request that cannot be sent is reported to the listener.
 */
class UserConfigRequestTask implements Runnable {
   final ListenerHub<?> hub;
   final ConfigListener listener;

   UserConfigRequestTask(ListenerHub<?> hub, ConfigListener listener) {
      this.hub = hub;
      this.listener = listener;
   }

   @Override
   public void run() {
      try {
         ListenerHub.sendRequest(this.hub, new ConfigurationRequestMessage(FYIMessageTypeEnum.SUBSCRIBE.fixValue(),
               Collections.<ConfigItem2>emptyList()));
      } catch (RuntimeException e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         this.listener.onMessage(String.valueOf(e.getMessage()));
      }
   }
}
