package feature.ui;

import javax.swing.JTree;

/**
 * Runs the filterable model's filter again whenever its filter changes; when the kept nodes
 * changed, the tree scrolls to the matches.
 */
class FilterChangeListener implements FilterListener {
  private final FilterableTreeModel model;

  FilterChangeListener(FilterableTreeModel model) {
    this.model = model;
  }

  @Override
  public void onFilterChanged(JTree tree, boolean changed) {
    model.applyFilter(tree, changed);
  }
}
