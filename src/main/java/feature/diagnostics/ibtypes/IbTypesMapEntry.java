/*
 * Leaf node for one entry of the leg types map, shown as "source => target".
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import syvivio.ExchangeContract;
import syvivio.IbTypes;

class IbTypesMapEntry
    extends DiagnosticNode
{
    /**
     * All three fields are final and package-visible; the owner is the map node that created this
     * entry, stored next to its tree parent.
     */
    final ExchangeContract source;
    final IbTypes target;
    final IbTypesMapNode owner;

    IbTypesMapEntry(
        IbTypesMapNode _owner,
        TreeNode _parent,
        ExchangeContract _source,
        IbTypes _target)
    {
        super(_parent);

        this.owner = _owner;
        this.source = _source;
        this.target = _target;
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return((source + " => " + target));
    }
}
