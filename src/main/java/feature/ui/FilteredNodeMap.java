package feature.ui;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a tree filter kept: for each kept node its kept children, and the paths of the nodes the
 * filter matched, which the tree scrolls to. Nodes are told whether they matched.
 */
class FilteredNodeMap {
  private final FilterableTreeModel owner;
  private final Map<Object, FilteredChildren> childrenByNode = new IdentityHashMap<>();
  private final List<Object[]> matchedPaths = new ArrayList<>();

  FilteredNodeMap(FilterableTreeModel owner, Void unused) {
    this.owner = owner;
  }

  /** The kept children of the node, or null when the node itself is not kept. */
  FilteredChildren childrenOf(Object node) {
    return childrenByNode.get(node);
  }

  /**
   * Records the last node of the path with its kept children. The node is kept when it matched or
   * has kept children; the result tells the parent whether to keep it.
   */
  boolean record(Object[] path, FilteredChildren children, boolean match) {
    Object node = path[path.length - 1];
    boolean keep = match || children.count() > 0;
    if (node instanceof FilterAware) {
      ((FilterAware) node).inFilter(match);
    }
    if (keep) {
      childrenByNode.put(node, children);
      if (match) {
        matchedPaths.add(path.clone());
      }
    }
    return keep;
  }

  /** The number of kept nodes; 0 before the filter ran. */
  int size() {
    return childrenByNode.size();
  }

  int pathCount() {
    return matchedPaths.size();
  }

  /** The path from the root to the matched node, root first. */
  Object[] pathAt(int index) {
    return matchedPaths.get(index).clone();
  }

  void clear() {
    childrenByNode.clear();
    matchedPaths.clear();
  }

  @Override
  public String toString() {
    return "FilteredNodeMap[" + size() + " nodes, " + pathCount() + " matches, filter "
        + (FilterableTreeModel.nodeFilterOf(owner).isFilterActive() ? "on" : "off") + "]";
  }
}
