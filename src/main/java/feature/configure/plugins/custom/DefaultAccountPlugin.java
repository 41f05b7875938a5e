/*
 * Shows the default account settings, in trading mode, and builds its DefaultAccountPanel lazily
 * the first time getPanel is called.
 */
package feature.configure.plugins.custom;

import jalrotor.def.DefaultAccountPanel;

import jclient.ApplicationMode;

import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

public class DefaultAccountPlugin extends ConfigTreeNode {
    @Override
    public String tagName() {
        return "Default_Account";
    }

    @Override
    public AbstractConfigPanel getPanel() {
        // The selected flag works as a build-once guard. The first call creates and stores the
        // panel, and later calls return the stored one until the flag is cleared.
        if (!isSelected()) {
            ConfigContainerPanel top = createAccountModel();
            setPanel(top);
            setSelected(true);
        }
        return super.getPanel();
    }

    private ConfigContainerPanel createAccountModel() {
        DefaultAccountPanel top = new DefaultAccountPanel();
        return top;
    }

    public DefaultAccountPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING);
    }
}
