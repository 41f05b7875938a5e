package jtable.basic;

import java.awt.Dimension;

/**
 * A table that takes part in sizing the view around it: it may adapt itself to the size of the
 * view, and tells the size it would like and the least size it needs.
 */
public interface ViewSizeAdjustable
{
  /** The view now has this size; the table may change its own (or column) size to fit. */
  void adjustToViewSize(int width, int height);

  /** The size the table would like the view to have. */
  Dimension getPrefferedViewSize();

  /** The least size the view may have without cutting the table. */
  Dimension getMinimumViewSize();
}
