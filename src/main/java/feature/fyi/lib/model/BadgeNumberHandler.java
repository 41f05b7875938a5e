/*
 * Turns a badge-number reply into a BadgeUpdateMessage and passes it, with the caller's context,
 * to the model's message source. Returning false on a missing payload or any exception makes
 * JsonDispatcher route the raw message to its fallback dispatch.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.MessageFields;

/**
 * Reads the badge number the server pushes and hands it on as a badge update.
 */
final class BadgeNumberHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   BadgeNumberHandler(MessageDispatcher model, HandlerFactory factory) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         if(payload == null) {
            LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
            return false;
         }

         // The request id is the reply's id field as JsonDispatcher read it, 0 when absent.
         MessageDispatcher.getSource(this.model).onMessage(new BadgeUpdateMessage(requestId, payload), context);
         return true;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
