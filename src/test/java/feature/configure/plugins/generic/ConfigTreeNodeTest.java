/*
 * Tests ConfigTreeNode directly: identifiers and tooltips built from the path, tree model events
 * from addChild, removeChild and clearChildren, reparenting, help keys, and applyChanges with a
 * filter and a listener. Each test starts with a fresh "Configuration" root in financial data
 * mode, with the static flags turned off. Events, applies and listener calls are appended to one
 * list, so their order can be checked.
 */
package feature.configure.plugins.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import feature.configure.ConfigurationException;
import feature.configure.ContractStatusColumn;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.custom.section.AdvisorSetUpNode;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import jclient.ApplicationMode;
import jutils.StringUtils;
import trader.configuration.ConfigurationListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings tree: node paths, the tree model told of changes, help pages and applying pages. */
class ConfigTreeNodeTest {

    private static final ApplicationMode MODE = ApplicationMode.FINANCIAL_DATA;
    /**
     * Log of events, applies and listener calls in the order they happen; JUnit gives each test a
     * new instance, so the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();
    private ConfigTreeNode root;

    @BeforeEach
    void modernTree() {
        StringUtils.setFlag(false);
        ConfigTreeNode.setLegacyMode(false);
        root = new ConfigTreeNode(null, "Configuration", MODE);
    }

    /**
     * Builds a node and attaches it through addChild, the call that notifies observers.
     */
    private ConfigTreeNode child(ConfigTreeNode parent, String name) {
        ConfigTreeNode node = new ConfigTreeNode(parent, name, MODE);
        parent.addChild(node);
        return node;
    }

    /** A page that records when it stores its input. */
    private ConfigContainerPanel page(String name, int minWidth) {
        JPanel content = new JPanel();
        // The page's content minimum width; applying the root grows it to fit its widest page.
        content.setMinimumSize(new Dimension(minWidth, 300));
        return new ConfigContainerPanel(content) {
            @Override
            protected void applySettings(boolean apply) {
                heard.add("apply " + name);
            }
        };
    }

    @Test
    void nodesSpellTheirPathInIdentifierAndTooltip() {
        ConfigTreeNode hotkeys = child(root, "Hotkeys");
        assertEquals("Configuration\tHotkeys", hotkeys.getIdentifier());
        assertEquals("Configuration - Hotkeys", hotkeys.getTooltip());

        hotkeys.setTitle("Keys");
        assertEquals("Configuration - Keys", hotkeys.getTooltip());
        assertEquals("Keys", hotkeys.toString());
        // Equality ignores the title set above, so a new node with the same parent and name equals
        // hotkeys.
        assertEquals(new ConfigTreeNode(root, "Hotkeys", MODE), hotkeys);

        // Without a parent the identifier is the bare name.
        hotkeys.setParentNode(null);
        assertEquals("Hotkeys", hotkeys.getIdentifier());
    }

    @Test
    void theTreeModelIsToldOfAddedRemovedAndClearedChildren() {
        ContractStatusColumn model = new ContractStatusColumn(root);
        model.addTreeModelListener(new TreeModelListener() {
            private void add(String kind, TreeModelEvent e) {
                int[] idx = e.getChildIndices();
                // Records the kind, the parent node's text and the first child index; structure
                // events carry no indices, so no index is written for them.
                heard.add(kind + " " + e.getTreePath().getLastPathComponent() + (idx == null ? "" : " " + idx[0]));
            }
            public void treeNodesChanged(TreeModelEvent e) { add("changed", e); }
            public void treeNodesInserted(TreeModelEvent e) { add("inserted", e); }
            public void treeNodesRemoved(TreeModelEvent e) { add("removed", e); }
            public void treeStructureChanged(TreeModelEvent e) { add("structure", e); }
        });
        root.addObserver(model);
        // The model observes root, and the TreeEventListener forwards root's changes; the Presets
        // insert under Orders is also heard, so changes from descendants reach the model.
        root.addChangeListener(new TreeEventListener(root));

        ConfigTreeNode orders = child(root, "Orders");
        child(root, "Display");
        child(orders, "Presets");
        root.removeChild(orders);
        root.clearChildren(true);

        // Orders is reported removed at index 0, and clearChildren(true) yields one structure
        // change rather than a removal per child.
        assertEquals(List.of("inserted Configuration 0", "inserted Configuration 1", "inserted Orders 0",
                "removed Configuration 0", "structure Configuration"), heard);
        assertEquals(0, root.getChildCount());
    }

    @Test
    void addingANodeUnderAnotherParentTakesItFromTheOldOne() {
        ConfigTreeNode orders = child(root, "Orders");
        ConfigTreeNode display = child(root, "Display");
        ConfigTreeNode presets = child(orders, "Presets");
        // Attaching Presets to Display takes it out of Orders.
        display.addChild(presets);
        assertEquals(0, orders.getChildCount());
        assertEquals(1, display.getChildCount());
    }

    @Test
    void helpPagesFollowTheNodesTag() {
        // The custom configuration root has a help key, while the advisor set-up node and a plain
        // node have none.
        assertEquals("GLOBALCONFIG_GLOBALCONFIG_HTM", new feature.configure.plugins.custom.ConfigurationPlugin(null).getHelpKey());
        assertNull(new AdvisorSetUpNode(root).getHelpKey());
        assertNull(root.getHelpKey());
    }

    @Test
    void applyingStoresThePagesThatPassTheFilterAndTellsTheSavedNodesListeners() throws ConfigurationException {
        ConfigTreeNode orders = new ConfigTreeNode(root, "Orders", MODE);
        ConfigTreeNode display = new ConfigTreeNode(root, "Display", MODE);
        orders.setPanel(page("orders", 700));
        display.setPanel(page("display", 100));
        root.addChild(orders);
        root.addChild(display);
        ConfigurationListener saved = new ConfigurationListener() {
            @Override
            public void onConfigurationChanged() {
                heard.add("saved orders");
            }
        };
        orders.register(saved);
        // The filter excludes display, so only the orders page is applied, and then its registered
        // listener runs.
        root.setFilter(node -> node != display);

        root.applyChanges(false);
        // The listener is removed right after applying, so the "saved orders" entry comes from
        // applyChanges.
        orders.unregister(saved);
        assertEquals(List.of("apply orders", "saved orders"), heard);
        // the node grows to its widest page: 700 + 10
        assertEquals(new Dimension(710, 575), root.getNodeSize());
    }
}
