package jtable.layout;

import jcolumn.Layout;

/**
 * A table model that shows its rows in a column layout.
 */
public interface LayoutAware
{
  Layout getLayout();
}
