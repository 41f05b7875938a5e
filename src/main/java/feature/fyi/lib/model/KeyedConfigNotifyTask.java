/*
 * Reuses the loop of MetaConfigNotifyTask, including its single-listener mode when the control
 * flag is cleared, and replaces only how each callback is answered.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import java.util.List;

/**
 * Answers the listeners waiting on the user configuration of named types with the items of the response.
 */
class KeyedConfigNotifyTask extends MetaConfigNotifyTask {
   final int version;
   final List<ConfigItem2> configs;

   KeyedConfigNotifyTask(ListenerHub.DispatchHandler hub, List listeners, int version, List<ConfigItem2> configs) {
      super(hub, listeners);
      this.version = version;
      this.configs = configs;
   }

   @Override
   void answer(MessageCallback callback) {
      // ConfigListener is tested first, so a callback implementing both interfaces is answered
      // once, as a listener; one implementing neither is skipped.
      if(callback instanceof ConfigListener) {
         ((ConfigListener)callback).onConfigurations(this.version, this.configs);
      } else if(callback instanceof ConfigObserver) {
         ((ConfigObserver)callback).onConfigurations(this.version, this.configs);
      }
   }
}
