/*
 * Handles replies to namespace subscribe requests: it pulls the payload, asks the dispatcher to
 * decode a subtype for SUBSCRIBE_NS, and reports an ACK or ERROR for that subtype to the
 * dispatcher's source. The boolean result tells the caller whether the reply was consumed.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

final class NamespaceSubscribeHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   NamespaceSubscribeHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model);
   }

   private NamespaceSubscribeHandler(MessageDispatcher model) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      boolean active = ControlFlags.isActive();
      // Starts false and is also returned from the catch path, so an exception keeps whatever
      // value was set before it.
      boolean handled = false;

      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         if(payload != null) {
            FYIMessageSubtypeEnum subtype = this.model.decodeSubtype(FYIMessageTypeEnum.SUBSCRIBE_NS, payload);
            // A null subtype skips every callback and, with the flag set, ends at the error log
            // below and returns false.
            if(subtype != null) {
               if(!active) {
                  // with the flag cleared only the acknowledgement is read and every diagnostic is logged
                  handled = reply.i(MessageFields.ACK.key());
                  LoggerProvider.getInstance().getLogger().warn("json reply handler: received an unknown subtype for ns subscribe message: " + subtype);
               } else if(reply.i(MessageFields.ACK.key())) {
                  MessageDispatcher.getSource(this.model).onSuccess(subtype, requestId, context);
                  handled = true;
               } else if(reply.i(MessageFields.ERROR.key())) {
                  MessageDispatcher.getSource(this.model).onError(subtype, requestId, reply.h(MessageFields.ERROR.key()), context);
                  handled = true;
               } else {
                  // Neither key present: the reply stays unhandled and false is returned.
                  LoggerProvider.getInstance().getLogger().warn("json reply handler: received an unknown subtype for ns subscribe message: " + subtype);
               }
            }

            if(subtype == null || !active) {
               LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive a subtype for ns subscribe message");
            }

            // With the flag cleared control falls through, so the payload error below is also
            // logged even though a payload was found.
            if(active) {
               return handled;
            }
         }

         // Reached for a null payload, which returns false.
         LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
         return handled;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
      }

      return handled;
   }
}
