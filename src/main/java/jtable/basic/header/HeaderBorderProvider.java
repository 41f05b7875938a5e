package jtable.basic.header;

import java.awt.Component;
import java.awt.Insets;

/** Border a header delegate draws around a column's header cell. */
public interface HeaderBorderProvider
{
  /** Room the border takes around the cell's content; null for none. */
  Insets getInsets();

  /** Styles the cell renderer before it paints. */
  void prepare(Component renderer);
}
