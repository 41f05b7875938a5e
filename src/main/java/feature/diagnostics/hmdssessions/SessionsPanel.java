/*
 * Diagnostic panel for the HMDS sessions tree. The constructor creates the root and its model.
 * refresh queues a RefreshTask, and that task reaches the root and the model through the two
 * static accessors to rebuild them.
 */
package feature.diagnostics.hmdssessions;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class SessionsPanel
    extends DiagnosticPanel
{
    public SessionsPanel()
    {
        rootNode = new SessionsRoot(null);
        model = new DefaultTreeModel(rootNode);
        setModel(model);

        // Only the rebuild is queued here; it is not performed before the constructor continues.
        refresh();

        if(StringUtils.isTestMode())
        {
            // In test mode a fresh guard array is installed for every node of this package.
            SessionsRoot.setGuard(new int[1]);
        }
    }

    //
    // Operations
    //

    public void refresh()
    {
        // invokeLater queues the tree and model changes to run on the Swing event thread.
        SwingUtilities.invokeLater
            (new RefreshTask(this));
    }

    //
    // Fields.
    //

    private SessionsRoot rootNode;
    private DefaultTreeModel model;

    //
    // Imports from RefreshTask.
    //

    static SessionsRoot getRootNode(
        SessionsPanel _node)
    {
        return(_node.rootNode);
    }

    static DefaultTreeModel getTreeModel(
        SessionsPanel _node)
    {
        return(_node.model);
    }
}
