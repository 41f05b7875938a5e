package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for alerts.
 */
public class AlertSettingsPlugin extends SwitchSettingsPlugin {

    public AlertSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Alerts", "How triggered alerts are announced",
            "alerts.sound", "Play a sound when an alert triggers",
            "alerts.popup", "Show a popup when an alert triggers");
    }
}
