/*
 * Builds the custom settings root in trading mode with the StringUtils flag and legacy mode off,
 * and finds its TradingPlugin child. It then checks that the BMC_HELP_TAG index holds that child's
 * identifier and that the child has one node per button group. If there were several TradingPlugin
 * children, the loop would keep the last one.
 */
package feature.configure.plugins.custom.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import feature.configure.ConfigContext;
import feature.configure.plugins.custom.ConfigurationPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jutils.StringUtils;

import org.junit.jupiter.api.Test;

/** The settings root of a trading session holds the button groups node. */
class TradingPluginInTreeTest {

    @Test
    void theTradingSettingsTreeHoldsTheButtonGroupsNode() {
        StringUtils.setFlag(false);
        ConfigTreeNode.setLegacyMode(false);
        ClientContext.getInstance().setApplicationMode(ApplicationMode.TRADING);
        ConfigurationPlugin root = new ConfigurationPlugin(null);
        root.reloadFromState(new ConfigContext(null));

        TradingPlugin groups = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TradingPlugin) {
                groups = (TradingPlugin) root.getChildAt(i);
            }
        }
        assertNotNull(groups, "button groups node in the settings tree");
        assertEquals(List.of(groups.getIdentifier()), root.getChildTags(ConfigTreeNode.BMC_HELP_TAG));
        assertEquals(ClientContext.getInstance().getButtons().getSettings().getGroups().size(), groups.getChildCount());
    }
}
