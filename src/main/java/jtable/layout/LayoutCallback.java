package jtable.layout;

import jcolumn.Layout;

/**
 * Work done on a table layout. The hooks call one another in a ring, so an implementation
 * overrides exactly one of them and any of them reaches it.
 */
public interface LayoutCallback
{
  default void apply(Layout layout)
  {
    applyTo(layout);
  }

  default void applyTo(Layout layout)
  {
    onLayout(layout);
  }

  default void onLayout(Layout layout)
  {
    layoutChanged(layout);
  }

  default void layoutChanged(Layout layout)
  {
    layoutColumns(layout);
  }

  default void layoutColumns(Layout layout)
  {
    apply(layout);
  }
}
