/*
 * Handles replies to an update request, reporting ACK as onSuccess and ERROR as onError for
 * UPDATE; any other reply is wrapped with its payload in a CountMessage and delivered through
 * onMessage.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

final class UpdateHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   UpdateHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model);
   }

   private UpdateHandler(MessageDispatcher model) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      boolean bypass = ControlFlags.isBypassed();

      try {
         boolean present = reply.i(MessageFields.ACK.key());
         // Without bypass, the ACK test decides first and present is reused for the ERROR key only
         // when it fails, so an ACK reply never reaches onError.
         if(!bypass) {
            if(present) {
               MessageDispatcher.getSource(this.model).onSuccess(FYIMessageTypeEnum.UPDATE, requestId, context);
               return true;
            }

            present = reply.i(MessageFields.ERROR.key());
         }

         // With bypass set, present still holds the ACK result, so an acknowledged reply triggers
         // onError and then also a CountMessage; only without bypass does this branch return
         // early.
         if(present) {
            MessageDispatcher.getSource(this.model).onError(FYIMessageTypeEnum.UPDATE, requestId, reply.h(MessageFields.ERROR.key()), context);
            if(!bypass) {
               return true;
            }
         }

         CountMessage message = new CountMessage(requestId, MessageFields.PAYLOAD.from(reply));
         MessageDispatcher.getSource(this.model).onMessage(message, context);
         return true;
      } catch (Exception e) {
         // An exception anywhere above is logged and reported as false.
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
