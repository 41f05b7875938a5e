package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.json.JsonHandler;

/**
 * Takes the messages the transport receives and routes them through the hub's message
 * dispatcher; a failing message is logged so the transport goes on.
 */
class JsonResponseHandler<T> implements JsonHandler<T> {
   final ListenerHub<T> hub;

   JsonResponseHandler(ListenerHub<T> hub) {
      this.hub = hub;
   }

   @Override
   public void handle(T message, Object context) {
      try {
         ListenerHub.getDispatcher(hub).handle(message, context);
      } catch (RuntimeException e) {
         LoggerProvider.getInstance().getLogger().logException(e);
      }
   }
}
