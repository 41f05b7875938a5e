package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigObserver;
import java.util.Iterator;
import java.util.List;

/**
 * Answers the observers waiting on the full type configuration, now cached by the hub, each with its own copy.
 */
class MetaConfigNotifyTask implements Runnable {
   final ListenerHub.DispatchHandler hub;
   final List listeners;


   MetaConfigNotifyTask(ListenerHub.DispatchHandler hub, List listeners) {
      this.hub = hub;
      this.listeners = listeners;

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
            answer(callback);
         } catch (Exception e) {
            LoggerProvider.getInstance().getLogger().logException(e);
         }

         // with the flag cleared only the first listener is notified
         if(!active) {
            break;
         }
      }
   }

   /** Answers one waiting callback; the other notify tasks of this package override it. */
   void answer(MessageCallback callback) {
      if(callback instanceof ConfigObserver) {
         this.hub.getHub().requestTypeConfiguration((ConfigObserver)callback);
      }
   }
}
