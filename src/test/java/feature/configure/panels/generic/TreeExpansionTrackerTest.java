/*
 * Checks that ConfigurationPanel keeps its tree's root expanded and reopens branches when a new
 * root with equal keys is set. Each step builds a fresh tree from the same names, so the branch is
 * matched by key and not by node identity. All of the work runs on the event thread through
 * invokeAndWait.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import feature.configure.plugins.generic.ConfigTreeNode;

/** The settings browser keeps its root open and reopens the branches the user had expanded. */
class TreeExpansionTrackerTest {

    /** Root > Display > Style, the branch keyed by its path. */
    private static ConfigTreeNode tree() {
        ConfigTreeNode root = new ConfigTreeNode(null, "Root", true, null, null);
        ConfigTreeNode display = new ConfigTreeNode(root, "Display", true, null, null);
        ConfigTreeNode style = new ConfigTreeNode(display, "Style", true, null, null);
        // The constructor may already attach a child to its parent, so add runs only while the
        // parent has no children, which leaves exactly one child either way.
        if (root.getChildCount() == 0)
            root.add(display);
        if (display.getChildCount() == 0)
            display.add(style);
        return root;
    }

    private static TreePath branch(ConfigTreeNode root) {
        return new TreePath(new Object[] { root, root.getChildAt(0) });
    }

    @Test
    void expandedBranchesAreReopenedAndTheRootNeverCollapses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigurationPanel panel = new ConfigurationPanel();
            JTree tree = panel.getTree();
            ConfigTreeNode root = tree();
            panel.setConfigNode(root);
            TreePath rootPath = new TreePath(root);
            assertTrue(tree.isExpanded(rootPath));
            // A newly set tree starts with only the root open.
            assertFalse(tree.isExpanded(branch(root)));

            // The collapse is requested on the JTree itself, and the panel must veto it.
            tree.collapsePath(rootPath);
            assertTrue(tree.isExpanded(rootPath), "the root collapse is vetoed");

            tree.expandPath(branch(root));
            assertTrue(tree.isExpanded(branch(root)));
            // a fresh tree with the same keys opens the branch again
            ConfigTreeNode again = tree();
            panel.setConfigNode(again);
            assertTrue(tree.isExpanded(branch(again)), "expanded branch remembered by key");

            // Collapsing the branch drops it from the remembered set, so the next fresh tree opens
            // with only the root expanded.
            tree.collapsePath(branch(again));
            ConfigTreeNode third = tree();
            panel.setConfigNode(third);
            assertFalse(tree.isExpanded(branch(third)), "a collapsed branch is forgotten");
            assertTrue(tree.isExpanded(new TreePath(third)));
        });
    }
}
