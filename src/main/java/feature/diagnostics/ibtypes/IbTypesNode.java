/*
 * Root of the IB types tree with two fixed children: the map node first, then the manager node.
 * reload refreshes them in that same order.
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jutils.StringUtils;

public class IbTypesNode
    extends DiagnosticNode2
{
    public IbTypesNode(
        TreeNode _parent)
    {
        super(_parent);

        mapNode = new IbTypesMapNode(this);
        // The guard is read before the manager node is created.
        String[] guard = IbTypesMgrNode.getGuard();
        mgrNode = new IbTypesMgrNode(this);
        children.add(mapNode);
        children.add(mgrNode);
        if(guard != null)
        {
            // When the guard is set, the ready flag is written back with its own current value.
            StringUtils.setReady(StringUtils.isReady());
        }
    }

    //
    // Operations.
    //

    public void reload()
    {
        mapNode.reload();
        mgrNode.reload();
    }

    //
    // DiagnosticNode overrides
    //

    /**
     * @return String representation of the node.
     */
    @Override
    public String toString()
    {
        return("IBTypes");
    }

    private IbTypesMapNode mapNode;
    private IbTypesMgrNode mgrNode;
}
