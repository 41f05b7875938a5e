/*
 * Tree node for the IB types manager's entries. reload discards the children and adds one
 * IbTypesMgrEntry per IbTypeId mapping, and the label shows the count. It also holds a static
 * String array guard: IbTypesNode reads it, and IbTypesPanel sets it.
 */
package feature.diagnostics.ibtypes;

import feature.diagnostics.DiagnosticNode;
import feature.diagnostics.DiagnosticNode2;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;

import jfix.IbTypeId;

import syvivio.IbTypes;

public class IbTypesMgrNode
    extends DiagnosticNode2<DiagnosticNode>
{
    public IbTypesMgrNode(
        TreeNode _parent)
    {
        super(_parent);
    }

    public void reload()
    {
        // Clearing first stops reloads from duplicating entries.
        clearChildren();

        ClientContext context = ClientContext.getInstance();
        context.getIbTypes().getMgr().getEntries().forEach(this::addEntry);
    }

    //
    // DiagnosticNode overrides.
    //

    @Override
    public String toString()
    {
        return("IBTypesMgr: " + getChildCount());
    }

    //
    // Accessors.
    //

    private void addEntry(
        IbTypeId _source,
        IbTypes _target)
    {
        IbTypesMgrEntry entry;

        entry = new IbTypesMgrEntry(this, this, _source, _target);
        children.add(entry);
    }

    // Guard array checked by the nodes of this package.
    private static String[] guard;

    /**
     * At class load the field is still null, so this test is false and the guard stays null until
     * setGuard is called.
     */
    static
    {
        if(getGuard() != null)
        {
            setGuard(new String[2]);
        }
    }

    /**
     * Replaces the guard shared by the nodes of this package.
     */
    public static void setGuard(String[] guard)
    {
        IbTypesMgrNode.guard = guard;
    }

    public static String[] getGuard()
    {
        return IbTypesMgrNode.guard;
    }
}
