/*
 * Tests the custom ConfigurationPlugin root. reloadFromState builds the child nodes and an index
 * from tag name to node identifiers, which getChildTags reads. RootNodeFilter decides which tree
 * models hear of a change. Before each test, the static StringUtils flag and ConfigTreeNode legacy
 * mode are turned off and a new plugin is built.
 */
package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import feature.configure.ConfigContext;
import feature.configure.ContractStatusColumn;
import feature.configure.plugins.custom.section.DisplayPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import jclient.ApplicationMode;
import jutils.StringUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings root: the nodes it builds, the index of their tags, and trees its filter passes over. */
class ConfigurationPluginTest {

    private ConfigurationPlugin plugin;

    @BeforeEach
    void modernTree() {
        StringUtils.setFlag(false);
        ConfigTreeNode.setLegacyMode(false);
        plugin = new ConfigurationPlugin(null);
    }

    /**
     * Returns the first direct child of the plugin with the given type, or null.
     */
    private <T> T childOf(Class<T> type) {
        for (int i = 0; i < plugin.getChildCount(); i++) {
            if (type.isInstance(plugin.getChildAt(i))) {
                return type.cast(plugin.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    void reloadBuildsTheSettingsNodesAndIndexesEachUnderItsTag() {
        plugin.reloadFromState(new ConfigContext(null));

        DisplayPlugin display = childOf(DisplayPlugin.class);
        // Identifiers join the names on the path with a tab, so Display under the root is
        // "Configuration\tDisplay".
        assertEquals(List.of("Configuration\tDisplay"), plugin.getChildTags("Display"));
        ConfigTreeNode nested = (ConfigTreeNode) display.getChildAt(0);
        assertEquals(List.of(nested.getIdentifier()), plugin.getChildTags(nested.tagName()));
        assertEquals(List.of("Configuration\tHeader"), plugin.getChildTags("Header"));
        // the feature tree comes after the index is built
        assertNull(plugin.getChildTags("root"));
        // Clearing the cache makes the next lookup rebuild the index, which now includes the
        // "root" entry with one identifier.
        plugin.clearCache();
        assertEquals(1, plugin.getChildTags("root").size());

        // After reloadWithFrame with null, the plugin has no children and no index entries.
        plugin.reloadWithFrame(null);
        assertEquals(0, plugin.getChildCount());
        assertNull(plugin.getChildTags("Display"));
    }

    @Test
    void theRootFilterTellsOnlyTreeModelsNotRootedAtTheSettingsRoot() {
        ConfigTreeNode layouts = new ConfigTreeNode(null, "Layouts", ApplicationMode.FINANCIAL_DATA);
        List<Object> told = new ArrayList<>();
        // Two tree models observe the layouts node, one rooted at the settings root and one at
        // layouts; the listener records which model's root heard an insertion.
        for (ConfigTreeNode root : new ConfigTreeNode[] { plugin, layouts }) {
            ContractStatusColumn model = new ContractStatusColumn(root);
            model.addTreeModelListener(new TreeModelListener() {
                public void treeNodesChanged(TreeModelEvent e) { }
                public void treeNodesInserted(TreeModelEvent e) { told.add(root); }
                public void treeNodesRemoved(TreeModelEvent e) { }
                public void treeStructureChanged(TreeModelEvent e) { }
            });
            layouts.addObserver(model);
        }
        // The filter is built for layouts, so only the model rooted there is told and the list
        // holds layouts alone.
        layouts.addChangeListener(new RootNodeFilter(new PluginHost() { }, layouts));

        layouts.addChild(new ConfigTreeNode(layouts, "Desk", ApplicationMode.FINANCIAL_DATA));
        assertEquals(List.of(layouts), told);
    }
}
