package feature.diagnostics.snapshot;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import feature.diagnostics.DiagnosticPanel;

/**
 * Diagnostics tree of the account snapshots the client holds: one node per snapshot account,
 * reloaded on each refresh.
 */
public class SnapshotTreeView
    extends DiagnosticPanel
{
    private final SnapshotsNode rootNode;
    private final DefaultTreeModel model;

    public SnapshotTreeView()
    {
        rootNode = new SnapshotsNode(null);
        model = new DefaultTreeModel(rootNode);
        setModel(model);
        refresh();
    }

    /** Reloads the snapshots; the tree is changed on the Swing event thread. */
    public void refresh()
    {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    static SnapshotsNode rootOf(SnapshotTreeView view)
    {
        return view.rootNode;
    }

    static DefaultTreeModel modelOf(SnapshotTreeView view)
    {
        return view.model;
    }
}
