/*
 * Runnable that reloads a Flags owner's root node and then tells its tree model that the structure
 * changed.
 */
package feature.diagnostics.marketdata;

class NodeRefresher
    implements Runnable
{
    final Flags owner;

    NodeRefresher(
        Flags _owner)
    {
        owner = _owner;
    }

    @Override
    public void run()
    {
        Flags.getRootNode(owner).reload();
        Flags.getTreeModel(owner).nodeStructureChanged(Flags.getRootNode(owner));
    }
}
