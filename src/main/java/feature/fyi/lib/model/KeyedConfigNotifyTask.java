package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import java.util.Iterator;
import java.util.List;

/**
 * Answers the listeners waiting on the user configuration of named types with the items of the response.
 */
class KeyedConfigNotifyTask implements Runnable {
   final ListenerHub.DispatchHandler hub;
   final List listeners;
   final int version;
   final List<ConfigItem2> configs;

   KeyedConfigNotifyTask(ListenerHub.DispatchHandler hub, List listeners, int version, List<ConfigItem2> configs) {
      this.hub = hub;
      this.listeners = listeners;
      this.version = version;
      this.configs = configs;
   }

   @Override
   public void run() {
      // the flag is read once, before the loop
      boolean active = ControlFlags.isActive();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         MessageCallback callback = (MessageCallback)iterator.next();

         try {
            // an exception from one callback is logged so the loop can go on
            if(callback instanceof ConfigListener) {
               ((ConfigListener)callback).onConfigurations(this.version, this.configs);
            } else if(callback instanceof ConfigObserver) {
               ((ConfigObserver)callback).onConfigurations(this.version, this.configs);
            }
         } catch (Exception e) {
            LoggerProvider.getInstance().getLogger().logException(e);
         }

         // with the flag cleared only the first listener is notified
         if(!active) {
            break;
         }
      }
   }
}
