/*
 * Passes the text of one HtmlrResponse to its callback; a response without text yields an empty
 * string, not null.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageCallback;

/**
 * Hands the full text of a notification to one callback that asked for it.
 */
class HtmlrNotifyTask implements Runnable {
   final ListenerHub.DispatchHandler hub;
   final MessageCallback callback;
   final HtmlrResponse response;

   HtmlrNotifyTask(ListenerHub.DispatchHandler hub, MessageCallback callback, HtmlrResponse response) {
      this.hub = hub;
      this.callback = callback;
      this.response = response;
   }

   @Override
   public void run() {
      try {
         this.callback.onMessage(this.response.getText());
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
      }
   }
}
