/*
 * Turns a reply to a mark-read request into a callback on the dispatcher's source: an ACK becomes
 * onSuccess for MARK_READ and an ERROR entry becomes onError, both carrying the request id and
 * context.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

final class MarkReadHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   MarkReadHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model);
   }

   private MarkReadHandler(MessageDispatcher model) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      boolean bypass = ControlFlags.isBypassed();

      try {
         boolean present = reply.i(MessageFields.ACK.key());
         // With the bypass flag set, the ACK test result is returned as is and no callback runs.
         if(bypass) {
            return present;
         }

         if(present) {
            MessageDispatcher.getSource(this.model).onSuccess(FYIMessageTypeEnum.MARK_READ, requestId, context);
            return true;
         }

         if(reply.i(MessageFields.ERROR.key())) {
            MessageDispatcher.getSource(this.model).onError(FYIMessageTypeEnum.MARK_READ, requestId, reply.h(MessageFields.ERROR.key()), context);
         }

         // A reply with neither key still counts as handled; only an exception yields false.
         return true;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
