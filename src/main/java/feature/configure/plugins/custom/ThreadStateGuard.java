package feature.configure.plugins.custom;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for background data loading.
 */
public class ThreadStateGuard extends SwitchSettingsPlugin {

    public ThreadStateGuard(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Background_Loading", "Loading of data in the background",
            "background.loading", "Load page data in the background");
    }
}
