package feature.fyi.lib.configuration;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.model.DeliveryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the configuration of the notification types the server offers, once it has been loaded.
 */
public interface ConfigObserver extends MessageCallback {

   /**
    * @param version the version of the type configuration
    * @param items   the configuration of each type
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
