/*
 * Rebuilds the sessions tree in three steps: recompute the root's depth, which also rebuilds its
 * children, then notify the model, then pass the depth to the panel.
 */
package feature.diagnostics.hmdssessions;

class RefreshTask
    implements Runnable
{
    final SessionsPanel owner;

    RefreshTask(
        SessionsPanel _owner)
    {
        this.owner = _owner;
    }

    @Override
    public void run()
    {
        // This call must come before the model notification because it clears and re-adds the
        // root's children.
        int depth = SessionsPanel.getRootNode(owner).computeDepth();
        SessionsPanel.getTreeModel(owner).nodeStructureChanged(SessionsPanel.getRootNode(owner));
        owner.setDepth(depth);
    }
}
