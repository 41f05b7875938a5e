package jtable.basic;

import javax.swing.JComponent;

/** A column that knows the narrowest width its cell component can be shown at. */
public interface MinWidthProvider
{
  /** The minimum width in pixels of the component rendering this column's value. */
  int getMinWidth(JComponent component);
}
