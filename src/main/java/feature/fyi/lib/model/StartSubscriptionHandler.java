/*
 * Handles replies to a start-subscription request: an ACK or ERROR is reported for
 * START_SUBSCRIPTION through the dispatcher's source, and any other reply with a payload is
 * wrapped in a StartSubscriptionMessage and passed to onMessage.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.MessageFields;

final class StartSubscriptionHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   StartSubscriptionHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model);
   }

   private StartSubscriptionHandler(MessageDispatcher model) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      boolean bypass = ControlFlags.isBypassed();

      try {
         // The payload is read before the bypass check, so a failure here is logged and returns
         // false even when bypassed.
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         // With bypass set every reply is reported as not handled and no callback runs.
         if(bypass) {
            return false;
         }

         if(payload != null) {
            if(reply.i(MessageFields.ACK.key())) {
               MessageDispatcher.getSource(this.model).onSuccess(FYIMessageSubtypeEnum.START_SUBSCRIPTION, requestId, context);
               return true;
            }

            if(reply.i(MessageFields.ERROR.key())) {
               MessageDispatcher.getSource(this.model).onError(FYIMessageSubtypeEnum.START_SUBSCRIPTION, requestId, reply.h(MessageFields.ERROR.key()), context);
               return true;
            }

            // Only replies with a payload and neither ACK nor ERROR get here; the message carries
            // the request id and that payload.
            StartSubscriptionMessage message = new StartSubscriptionMessage(requestId, payload);
            MessageDispatcher.getSource(this.model).onMessage(message, context);
            return true;
         }

         // A missing payload is logged and the method returns false.
         LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
      }

      return false;
   }
}
