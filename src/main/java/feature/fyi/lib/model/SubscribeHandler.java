/*
 * Handles replies to subscribe requests: the payload's subtype is decoded for SUBSCRIBE, ACK and
 * ERROR replies are reported for that subtype, and replies carrying configuration data are wrapped
 * in a message object chosen by subtype and passed to the dispatcher source's onMessage. The
 * return value tells the caller whether the reply was consumed; missing payloads, null subtypes
 * and unmatched subtypes are logged.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.communication.MessageFields;

final class SubscribeHandler implements feature.fyi.lib.json.ReplyHandler {
   final MessageDispatcher model;

   SubscribeHandler(MessageDispatcher model, HandlerFactory factory) {
      this(model);
   }

   private SubscribeHandler(MessageDispatcher model) {
      this.model = model;
   }

   @Override
   public boolean handle(org.json.h reply, int requestId, Object context) {
      boolean active = ControlFlags.isActive();
      // Also returned from the catch path, so an exception keeps any value already set.
      boolean handled = false;

      try {
         org.json.h payload = MessageFields.PAYLOAD.from(reply);
         if(payload != null) {
            FYIMessageSubtypeEnum subtype = this.model.decodeSubtype(FYIMessageTypeEnum.SUBSCRIBE, payload);
            if(subtype != null) {
               if(!active) {
                  // with the flag cleared only the acknowledgement is read and every diagnostic is logged
                  handled = reply.i(MessageFields.ACK.key());
                  // With the flag cleared, a USER_CONFIGURATION_REQUEST is delivered as a
                  // MetaConfigurationRequest and marks the reply handled whatever the ACK test
                  // gave; the warning below is still logged for every subtype.
                  if(subtype == FYIMessageSubtypeEnum.USER_CONFIGURATION_REQUEST) {
                     MetaConfigurationRequest request = new MetaConfigurationRequest(requestId, payload);
                     MessageDispatcher.getSource(this.model).onMessage(request, context);
                     handled = true;
                  }

                  LoggerProvider.getInstance().getLogger().warn("json reply handler: received an unknown subtype for subscribe message: " + subtype);
               } else if(reply.i(MessageFields.ACK.key())) {
                  MessageDispatcher.getSource(this.model).onSuccess(subtype, requestId, context);
                  handled = true;
               } else if(reply.i(MessageFields.ERROR.key())) {
                  MessageDispatcher.getSource(this.model).onError(subtype, requestId, reply.h(MessageFields.ERROR.key()), context);
                  handled = true;
               } else if(subtype == FYIMessageSubtypeEnum.USER_CONFIGURATION_REQUEST) {
                  ConfigurationRequestMessage request = new ConfigurationRequestMessage(requestId, payload);
                  MessageDispatcher.getSource(this.model).onMessage(request, context);
                  handled = true;
               } else if(subtype == FYIMessageSubtypeEnum.USER_TYPE_CONFIGURATION_REQUEST) {
                  MarkDisclaimerResult result = new MarkDisclaimerResult(requestId, payload);
                  MessageDispatcher.getSource(this.model).onMessage(result, context);
                  handled = true;
               } else if(subtype == FYIMessageSubtypeEnum.META_CONFIGURATION) {
                  MetaConfigurationRequest request = new MetaConfigurationRequest(requestId, payload);
                  MessageDispatcher.getSource(this.model).onMessage(request, context);
                  handled = true;
               } else {
                  // An unmatched subtype leaves handled false.
                  LoggerProvider.getInstance().getLogger().warn("json reply handler: received an unknown subtype for subscribe message: " + subtype);
               }
            }

            if(subtype == null || !active) {
               LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive a subtype for subscribe message");
            }

            // With the flag cleared control falls through to the payload error log as well,
            // returning the value set above.
            if(active) {
               return handled;
            }
         }

         // For a null payload this logs and returns false.
         LoggerProvider.getInstance().getLogger().error("json reply handler: did not receive message payload");
         return handled;
      } catch (Exception e) {
         LoggerProvider.getInstance().getLogger().logException(e);
      }

      return handled;
   }
}
