package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

/**
 * Handles the replies on delivery preferences: an acknowledgement or error of the request's subtype, else the preferences the server answers with.
 */
class DeliveryPrefsHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;
   private final FYIMessageTypeEnum type;
   private final FYIMessageSubtypeEnum defaultSubtype;

   DeliveryPrefsHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model, FYIMessageTypeEnum.DELIVERY_PREFS, FYIMessageSubtypeEnum.DELIVERY_PREFS_RESPONSE);
   }

   /** For the handlers of this package that differ only in their type, subtype without payload and {@link #onPayload}. */
   DeliveryPrefsHandler(MessageDispatcher model, FYIMessageTypeEnum type, FYIMessageSubtypeEnum defaultSubtype) {
      this.model = model;
      this.type = type;
      this.defaultSubtype = defaultSubtype;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         FYIMessageSubtypeEnum subtype = payload == null ? this.defaultSubtype
               : this.model.decodeSubtype(this.type, payload);
         if(reply.i(MessageFields.ACK.key())) {
            MessageDispatcher.getSource(this.model).onSuccess(subtype, requestId, context);
            return true;
         }

         if(reply.i(MessageFields.ERROR.key())) {
            MessageDispatcher.getSource(this.model).onError(subtype, requestId, reply.h(MessageFields.ERROR.key()), context);
            return true;
         }

         return onPayload(payload, requestId, context);
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }

   /** Passes on the message a reply that is neither acknowledgement nor error carries. */
   boolean onPayload(org.json.h payload, int requestId, Object context) {
      MessageDispatcher.getSource(this.model).onMessage(new DoneMessage(requestId, payload), context);
      return true;
   }
}
