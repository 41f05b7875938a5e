package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;

import java.util.Iterator;
import java.util.List;

/**
 * Hands the server's answer on the delivery preferences to every caller waiting on a query, update or removal.
 */
class DeliveryPrefsNotifyTask implements Runnable {
   final ListenerHub.DispatchHandler hub;
   final List listeners;
   final DoneMessage message;

   DeliveryPrefsNotifyTask(ListenerHub.DispatchHandler hub, List listeners, DoneMessage message) {
      this.hub = hub;
      this.listeners = listeners;
      this.message = message;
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
            callback.onMessage(this.message.getText());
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
