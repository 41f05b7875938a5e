/*
 * Runnable that reloads a RendererShapeSelector's root node, notifies its tree model and then sets
 * the owner's level to 1.
 */
package feature.diagnostics.marketdata;

class OwnerRefresher
    implements Runnable
{
    final RendererShapeSelector owner;

    OwnerRefresher(
        RendererShapeSelector _owner)
    {
        owner = _owner;
    }

    @Override
    public void run()
    {
        // The reload must come first so that the model notification sees the new children.
        RendererShapeSelector.getRootNode(owner).reload();
        RendererShapeSelector.getTreeModel(owner).nodeStructureChanged(RendererShapeSelector.getRootNode(owner));
        owner.setLevel(1);
    }
}
