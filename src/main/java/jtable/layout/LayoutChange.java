package jtable.layout;

import jcolumn.Layout;

/** A change applied to a table layout; it is given the layout as it was before. */
public interface LayoutChange
{
  void apply(Layout previousLayout);
}
