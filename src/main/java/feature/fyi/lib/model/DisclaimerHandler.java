package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

/**
 * Handles the replies to disclaimer requests: an acknowledgement or error of the request's subtype, else the disclaimers the reply carries.
 */
final class DisclaimerHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   DisclaimerHandler(MessageDispatcher model, HandlerFactory factory) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         FYIMessageSubtypeEnum subtype = payload == null ? FYIMessageSubtypeEnum.REQUEST_DISCLAIMER
               : this.model.decodeSubtype(FYIMessageTypeEnum.DISCLAIMER, payload);
         if(reply.i(MessageFields.ACK.key())) {
            MessageDispatcher.getSource(this.model).onSuccess(subtype, requestId, context);
            return true;
         }

         if(reply.i(MessageFields.ERROR.key())) {
            MessageDispatcher.getSource(this.model).onError(subtype, requestId, reply.h(MessageFields.ERROR.key()), context);
            return true;
         }

         if(payload == null) {
            LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
            return false;
         }

         MessageDispatcher.getSource(this.model).onMessage(new DisclaimerMessage(payload), context);
         return true;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
