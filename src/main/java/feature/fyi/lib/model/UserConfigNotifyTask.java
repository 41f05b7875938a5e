package feature.fyi.lib.model;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigListener;
import java.util.List;

/**
 * Answers the listeners waiting on the user configuration, now cached by the hub, each with its own copy.
 */
class UserConfigNotifyTask extends MetaConfigNotifyTask {

   UserConfigNotifyTask(ListenerHub.DispatchHandler hub, List listeners) {
      super(hub, listeners);
   }

   @Override
   void answer(MessageCallback callback) {
      if(callback instanceof ConfigListener) {
         this.hub.getHub().requestUserConfiguration((ConfigListener)callback);
      }
   }
}
