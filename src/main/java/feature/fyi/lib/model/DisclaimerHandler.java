package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;

/**
 * Handles the replies to disclaimer requests: an acknowledgement or error of the request's subtype, else the disclaimers the reply carries.
 */
final class DisclaimerHandler extends DeliveryPrefsHandler {

   DisclaimerHandler(MessageDispatcher model, HandlerFactory factory) {
      super(model, FYIMessageTypeEnum.DISCLAIMER, FYIMessageSubtypeEnum.REQUEST_DISCLAIMER);
   }

   @Override
   boolean onPayload(org.json.h payload, int requestId, Object context) {
      if(payload == null) {
         LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
         return false;
      }

      MessageDispatcher.getSource(this.model).onMessage(new DisclaimerMessage(payload), context);
      return true;
   }
}
