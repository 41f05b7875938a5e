/*
 * A Runnable that looks up the configuration plugin named by
 * FxPrecisionSubscriptionManager.getPluginName and registers the stored ConfigurationListener
 * under that plugin's key with the client context. If no such plugin exists, it only logs a
 * warning and the listener stays unregistered.
 */
package jclient.record;

import feature.configure.ConfigurationNode;

import jutils.StringUtils;

import trader.configuration.ConfigurationListener;

class ConfigurationAddTask implements Runnable {

    final FxPrecisionSubscriptionManager owner;

    final ConfigurationListener configuration;

    ConfigurationAddTask(FxPrecisionSubscriptionManager owner, ConfigurationListener configuration) {
        this.owner = owner;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        ConfigurationNode pluginsDir = FxPrecisionSubscriptionManager.getEngineProxy().getConfigurationPlugins().findPlugin(FxPrecisionSubscriptionManager.getPluginName());
        // A missing plugin is not treated as an error; nothing is registered.
        if (pluginsDir != null) {
            FxPrecisionSubscriptionManager.getEngineProxy().addConfigurationListener(pluginsDir.getKey(), configuration);
        }
        else {
            StringUtils.warn("ConfigurationPlugin not found: " + FxPrecisionSubscriptionManager.getPluginName());
        }
    }
}
