package feature.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of one node that a tree filter keeps, in model order, each with its index in the
 * unfiltered model so that model events can be mapped to view positions.
 */
class FilteredChildren {
  private final List<Object> children = new ArrayList<>();
  private final List<Integer> modelIndexes = new ArrayList<>();

  FilteredChildren(Void unused) {
  }

  /** Appends a kept child with its index in the unfiltered model. */
  static void add(FilteredChildren target, Object child, int modelIndex) {
    target.children.add(child);
    target.modelIndexes.add(Integer.valueOf(modelIndex));
  }

  int count() {
    return children.size();
  }

  /** The kept child at the view position, or null outside the range. */
  Object childAt(int index) {
    return index >= 0 && index < children.size() ? children.get(index) : null;
  }

  /** The view position of the child, or -1 when it is not kept. */
  int indexOf(Object child) {
    return children.indexOf(child);
  }

  /** The kept child that has the index in the unfiltered model, or null when it is not kept. */
  Object childAtModelIndex(int modelIndex) {
    int position = modelIndexes.indexOf(Integer.valueOf(modelIndex));
    return position < 0 ? null : children.get(position);
  }
}
