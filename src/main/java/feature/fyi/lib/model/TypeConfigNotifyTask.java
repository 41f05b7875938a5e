/*
 * Carries a preference response's version and configuration items to the callbacks waiting on
 * them. The base task supplies the hub and the listeners, and answer picks the handler by the
 * callback's type.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import java.util.List;

/**
 * Answers the observers waiting on the configuration of named types with the items of the response.
 */
class TypeConfigNotifyTask extends MetaConfigNotifyTask {
   final AbstractPreferenceMessage message;
   final List<ConfigItem2> configs;

   TypeConfigNotifyTask(ListenerHub.DispatchHandler hub, List listeners, AbstractPreferenceMessage message, List<ConfigItem2> configs) {
      super(hub, listeners);
      this.message = message;
      this.configs = configs;
   }

   @Override
   void answer(MessageCallback callback) {
      // ConfigObserver is checked first, so a callback of both kinds is answered once, through
      // that interface; a callback of neither kind gets nothing.
      if(callback instanceof ConfigObserver) {
         ((ConfigObserver)callback).onConfigurations(this.message.getVersion(), this.configs);
      } else if(callback instanceof ConfigListener) {
         ((ConfigListener)callback).onConfigurations(this.message.getVersion(), this.configs);
      }
   }
}
