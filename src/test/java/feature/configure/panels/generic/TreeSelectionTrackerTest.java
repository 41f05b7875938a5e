/*
 * Checks how ConfigurationPanel reacts to selection in its tree. Selecting a node shows that
 * node's own panel. Selecting a node whose isAvailable is false reverts the selection and keeps
 * the page, and clearing the selection keeps the page. Nodes override isAvailable so that one of
 * them cannot be picked, and everything runs on the event thread.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import feature.configure.plugins.generic.ConfigTreeNode;
import jclient.ApplicationMode;

/** The settings browser: picking a node in the tree shows its page; a node that cannot be picked keeps the previous choice. */
class TreeSelectionTrackerTest {

    /**
     * Builds a trading-mode node whose availability is fixed by the argument, and attaches it when
     * a parent is given; the root has none.
     */
    private static ConfigTreeNode node(ConfigTreeNode parent, String name, boolean selectable) {
        ConfigTreeNode node = new ConfigTreeNode(parent, name, true, null, ApplicationMode.TRADING) {
            @Override
            public boolean isAvailable() {
                return selectable;
            }
        };
        if (parent != null) {
            parent.add(node);
        }
        return node;
    }

    private static void select(ConfigurationPanel panel, ConfigTreeNode node) {
        JTree tree = panel.getTree();
        // Selects by the full path from the root, which fires the panel's selection handling.
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    @Test
    void pickingANodeShowsItsPageAndAnUnpickableNodeRestoresThePreviousChoice() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigTreeNode root = node(null, "Settings", true);
            ConfigTreeNode display = node(root, "Display", true);
            ConfigTreeNode hotkeys = node(root, "Hotkeys", true);
            ConfigTreeNode locked = node(root, "Locked", false);
            ConfigurationPanel panel = new ConfigurationPanel();
            panel.setConfigNode(root);

            select(panel, display);
            AbstractConfigPanel displayPage = panel.getCurrentPanel();
            assertNotNull(displayPage, "the picked node's page is shown");
            // The page shown is the node's own panel instance.
            assertSame(display.getPanel(), displayPage);

            select(panel, hotkeys);
            assertSame(hotkeys.getPanel(), panel.getCurrentPanel());
            assertNotSame(displayPage, panel.getCurrentPanel());

            // Locked reports isAvailable false, so the panel puts the selection back on hotkeys.
            select(panel, locked);
            assertSame(hotkeys, panel.getTree().getLastSelectedPathComponent(), "the selection goes back");
            assertSame(hotkeys.getPanel(), panel.getCurrentPanel(), "the page stays");

            panel.getTree().clearSelection();
            assertSame(hotkeys.getPanel(), panel.getCurrentPanel(), "clearing the selection changes no page");
        });
    }
}
