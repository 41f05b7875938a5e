package jtable.layout;

import jcolumn.Layout;
import jcolumn.LayoutSettings;

/**
 * A table part that shows a layout: a table or one of its rows. LayoutTargetManager hands it the
 * layout to apply, with the row it applies to (null for the whole table).
 */
public interface LayoutTarget {

  /** Applies the layout with the settings; a null row means every row. */
  void applyLayout(LayoutTarget row, Layout layout, LayoutSettings settings);

  /** Rebuilds the columns after the column set of the layout changed. */
  void refreshColumns(Layout layout);
}
