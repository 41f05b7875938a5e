/*
 * Shows a collection of scanner permission ids as a flat, read-only tree: buildRoot turns each
 * non-null id into its toString text, sorts the texts and hangs one leaf per text under a hidden
 * root.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import trader.common.tag.Tags;

/**
 * Read-only tree listing the scanner permission ids that are active, sorted by name.
 */
@SuppressWarnings("serial")
class PermissionTree extends JTree {

    PermissionTree(Collection<?> sids) {
        super(new DefaultTreeModel(buildRoot(sids)));
        setRootVisible(false);
        setShowsRootHandles(false);
        setEditable(false);
        setOpaque(false);
        // getRowCount is read again on each pass, so rows that appear as earlier rows expand are
        // expanded too.
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    private static DefaultMutableTreeNode buildRoot(Collection<?> sids) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(Tags.SCANNER_PERMISSIONS.getText());
        List<String> names = new ArrayList<>();
        // A null collection gives an empty root, and duplicate ids each get their own leaf.
        if (sids != null) {
            for (Object sid : sids) {
                if (sid != null) {
                    names.add(sid.toString());
                }
            }
        }
        Collections.sort(names);
        for (String name : names) {
            root.add(new DefaultMutableTreeNode(name, false));
        }
        return root;
    }
}
