package feature.fyi.lib.configuration;

import feature.fyi.lib.communication.MessageCallback;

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
}
