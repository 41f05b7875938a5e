/*
 * Tree node for the client's leg types map. reload discards the children and adds one
 * IbTypesMapEntry per map entry, and the label shows how many entries there are.
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticNode;
import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

import syvivio.ExchangeContract;
import syvivio.IbTypes;

public class IbTypesMapNode
    extends DiagnosticNode2<DiagnosticNode>
{
    public IbTypesMapNode(
        TreeNode _parent)
    {
        super(_parent);
    }

    public void reload()
    {
        // Clearing first stops reloads from duplicating entries.
        clearChildren();
        ClientContext context = ClientContext.getInstance();
        context.legTypes().getEntries().forEach(this::addEntry);
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        // The count is read on each call, so it reflects the last reload.
        return("IBTypesMap: " + getChildCount());
    }

    //
    // Accessors.
    //

    private void addEntry(
        ExchangeContract _source,
        IbTypes _target)
    {
        IbTypesMapEntry entry;
        {
            // This node serves as both the owner and the tree parent of the entry.
            entry = new IbTypesMapEntry(this, this, _source, _target);
            children.add(entry);
        }
    }
}
