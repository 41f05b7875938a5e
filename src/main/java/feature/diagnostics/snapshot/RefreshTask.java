/*
 * Runnable that reloads a snapshot tree's root, then fires nodeStructureChanged on it so the view
 * re-reads the new children.
 */
package feature.diagnostics.snapshot;

class RefreshTask implements Runnable {
   final SnapshotTreeView tree;

   RefreshTask( SnapshotTreeView treeParam) {
      tree = treeParam;
   }

   @Override
   public void run() {
      SnapshotTreeView.rootOf( tree).load();
      SnapshotTreeView.modelOf( tree).nodeStructureChanged(SnapshotTreeView.rootOf( tree));
   }
}
