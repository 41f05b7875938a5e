/*
 * Single-method callback that receives a ConfigItem2 configuration object.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.configuration.ConfigItem2;

public interface ConfigurationListener {
	
	void onConfiguration(ConfigItem2 config);

}
