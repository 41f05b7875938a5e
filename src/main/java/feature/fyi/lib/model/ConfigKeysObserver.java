package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;

import java.util.List;

/**
 * Waits for the configuration of the named types, then asks for the user's configuration of
 * those types; the answer reaches the listeners waiting on the same types through the hub. Codes
 * and messages of the type request go to the listener.
 */
class ConfigKeysObserver implements ConfigObserver {
   final ListenerHub<?> hub;
   final List<String> types;
   final ConfigListener listener;

   ConfigKeysObserver(ListenerHub<?> hub, List<String> types, ConfigListener listener) {
      this.hub = hub;
      this.types = types;
      this.listener = listener;
   }

   @Override
   public void onConfigurations(int version, List<ConfigItem2> items) {
      if (items.isEmpty()) {
         // none of the types is offered: the listener gets the types as unsubscribed items
         listener.onResult(version, types);
         return;
      }
      ListenerHub.sendRequest(hub, new ConfigurationRequestMessage(FYIMessageTypeEnum.SUBSCRIBE.fixValue(), items,
            FYIMessageSubtypeEnum.USER_TYPE_CONFIGURATION_REQUEST));
   }

   @Override
   public void onCode(int code) {
      listener.onCode(code);
   }

   @Override
   public void onMessage(String message) {
      listener.onMessage(message);
   }
}
