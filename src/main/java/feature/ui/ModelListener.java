package feature.ui;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Passes the changes of the wrapped tree model on to the listeners of the filterable model, with
 * indexes and children mapped to what the filter shows. Structure changes refilter first.
 */
class ModelListener implements TreeModelListener {
  private final FilterableTreeModel model;

  ModelListener(FilterableTreeModel model, Void unused) {
    this.model = model;
  }

  @Override
  public void treeNodesChanged(TreeModelEvent e) {
    FilterableTreeModel.doFireTreeNodesChanged(model, FilterableTreeModel.doTranslateEvent(model, e));
  }

  @Override
  public void treeNodesInserted(TreeModelEvent e) {
    // The new nodes must be in the map before their indexes can be mapped.
    FilterableTreeModel.doCheckFilterForStructureChange(model);
    FilterableTreeModel.doFireTreeNodesInserted(model, FilterableTreeModel.doTranslateEvent(model, e));
  }

  @Override
  public void treeNodesRemoved(TreeModelEvent e) {
    // Mapped while the removed nodes are still in the map, then the map is rebuilt.
    TreeModelEvent translated = FilterableTreeModel.doTranslateEvent(model, e);
    FilterableTreeModel.doCheckFilterForStructureChange(model);
    FilterableTreeModel.doFireTreeNodesRemoved(model, translated);
  }

  @Override
  public void treeStructureChanged(TreeModelEvent e) {
    FilterableTreeModel.doCheckFilterForStructureChange(model);
    model.fireStructureChanged(new TreeModelEvent(model, e.getPath()));
  }
}
