package feature.fyi.lib.configuration;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.model.DeliveryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the user's notification configuration once it has been loaded, and the codes and messages
 * of the request that loaded it.
 */
public interface ConfigListener extends MessageCallback {

   /**
    * @param version the number of configuration answers received so far
    * @param items   the configuration of each notification type
    */
   void onConfigurations(int version, List<ConfigItem2> items);

   /**
    * An answer naming the configured type codes only: each becomes an item of that type, not yet
    * subscribed or enabled.
    */
   default void onResult(int version, List<String> types) {
      List<ConfigItem2> items = new ArrayList<ConfigItem2>();
      for (String type : types) {
         items.add(new ConfigItem2(DeliveryInfo.fromType(type), false, false, null));
      }
      onConfigurations(version, items);
   }
}
