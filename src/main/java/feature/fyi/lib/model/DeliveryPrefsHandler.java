package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

/**
 * Handles the replies on delivery preferences: an acknowledgement or error of the request's subtype, else the preferences the server answers with.
 */
final class DeliveryPrefsHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   DeliveryPrefsHandler(MessageDispatcher model, HandlerFactory factory) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         FYIMessageSubtypeEnum subtype = payload == null ? FYIMessageSubtypeEnum.DELIVERY_PREFS_RESPONSE
               : this.model.decodeSubtype(FYIMessageTypeEnum.DELIVERY_PREFS, payload);
         if(reply.i(MessageFields.ACK.key())) {
            MessageDispatcher.getSource(this.model).onSuccess(subtype, requestId, context);
            return true;
         }

         if(reply.i(MessageFields.ERROR.key())) {
            MessageDispatcher.getSource(this.model).onError(subtype, requestId, reply.h(MessageFields.ERROR.key()), context);
            return true;
         }

         MessageDispatcher.getSource(this.model).onMessage(new DoneMessage(requestId, payload), context);
         return true;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
