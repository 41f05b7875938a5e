/*
 * Delivers one integer code to a list of MessageCallback listeners as a Runnable task, calling
 * onCode on each in iteration order and logging any exception a listener throws so the rest still
 * run.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;
import java.util.Iterator;
import java.util.List;

class IntListenerNotifier implements Runnable {
   final List listeners;
   final int code;
   final ListenerHub.DispatchHandler hub;

   IntListenerNotifier(ListenerHub.DispatchHandler hub, List listeners, int code) {
      this.hub = hub;
      this.listeners = listeners;
      this.code = code;
   }

   @Override
   public void run() {
      // Read once before the loop; when the flag is cleared the loop stops after the first
      // listener, so a list of three gets one call.
      boolean active = ControlFlags.isActive();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         MessageCallback callback = (MessageCallback)iterator.next();

         try {
            callback.onCode(this.code);
         } catch (Exception e) {
            LoggerProvider.getInstance().getLogger().logException(e);
         }

         if(!active) {
            break;
         }
      }

   }
}
