/*
 * A Runnable that looks up the same configuration plugin as ConfigurationAddTask and removes the
 * stored ConfigurationListener from that plugin's key. If the plugin is missing, it only logs a
 * warning.
 */
package jclient.record;

import feature.configure.ConfigurationNode;

import jutils.StringUtils;

import trader.configuration.ConfigurationListener;

class ConfigurationRemoveTask implements Runnable {

    final FxPrecisionSubscriptionManager owner;

    final ConfigurationListener configuration;

    ConfigurationRemoveTask(FxPrecisionSubscriptionManager owner, ConfigurationListener configuration) {
        this.owner = owner;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        // The plugin name depends on API mode, so removal targets the registration key only while
        // that mode is unchanged.
        ConfigurationNode pluginsDir = FxPrecisionSubscriptionManager.getEngineProxy().getConfigurationPlugins().findPlugin(FxPrecisionSubscriptionManager.getPluginName());
        if (pluginsDir != null) {
            FxPrecisionSubscriptionManager.getEngineProxy().removeConfigurationListener(pluginsDir.getKey(), configuration);
        }
        else {
            StringUtils.warn("ConfigurationPlugin not found: " + FxPrecisionSubscriptionManager.getPluginName());
        }
    }
}
