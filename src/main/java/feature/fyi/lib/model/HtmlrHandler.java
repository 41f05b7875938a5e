/*
 * Turns a raw reply to a full-text request into either an error report or an HtmlrResponse, both
 * handed to the dispatcher's source with the request id and the caller's context. The return value
 * tells whether the reply was handled: true for an error or a text, false when the payload is
 * missing or reading the reply throws.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

/**
 * Handles the replies to requests for the full text of a notification: an error, else the text.
 */
final class HtmlrHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   HtmlrHandler(MessageDispatcher model, HandlerFactory factory) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      try {
         // An error field takes precedence, and the payload is then not read.
         if(reply.i(MessageFields.ERROR.key())) {
            MessageDispatcher.getSource(this.model).onError(FYIMessageTypeEnum.HTMLR, requestId, reply.h(MessageFields.ERROR.key()), context);
            return true;
         }

         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         if(payload == null) {
            LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
            return false;
         }

         MessageDispatcher.getSource(this.model).onMessage(new HtmlrResponse(requestId, payload), context);
         return true;
      } catch (Exception e) {
         // Any exception, such as from a malformed reply, is logged and reported as unhandled
         // instead of reaching the transport.
         LoggerProvider.getInstance().getLogger().logException(e);
         return false;
      }
   }
}
