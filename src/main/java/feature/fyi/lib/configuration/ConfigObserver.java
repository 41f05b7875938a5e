package feature.fyi.lib.configuration;

import feature.fyi.lib.communication.MessageCallback;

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
}
