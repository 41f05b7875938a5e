/*
 * Leaf node for one IB types manager mapping, from an IbTypeId to its IbTypes, shown as "source =>
 * target".
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jfix.IbTypeId;

import syvivio.IbTypes;

class IbTypesMgrEntry
    extends DiagnosticNode
{
    /**
     * All three fields are final and package-visible; the owner is the manager node that created
     * the entry.
     */
    final IbTypeId source;
    final IbTypes target;
    final IbTypesMgrNode owner;

    IbTypesMgrEntry(
        IbTypesMgrNode _owner,
        TreeNode _parent,
        IbTypeId _source,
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
