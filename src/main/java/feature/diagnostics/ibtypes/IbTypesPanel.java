/*
 * Diagnostic panel for the IB types tree. refresh reloads both lists on the calling thread and
 * then tells the model that the structure changed.
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class IbTypesPanel
    extends DiagnosticPanel
{
    public IbTypesPanel()
    {
        root = new IbTypesNode(null);
        model = new DefaultTreeModel(root);
        setModel(model);
        refresh();

        // The manager guard is installed only when StringUtils is not ready, after the first
        // refresh.
        if(! StringUtils.isReady())
        {
            IbTypesMgrNode.setGuard(new String[2]);
        }
    }

    public void refresh()
    {
        root.reload();
        model.nodeStructureChanged(root);
    }

    private IbTypesNode root;
    private DefaultTreeModel model;
}
