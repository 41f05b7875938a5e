package jtable.basic.header;

import java.awt.Component;

/** An item a header delegate places over the header. */
public interface PaintableItem
{
  Component getComponent();

  /** True when the header must be laid out again before it is painted. */
  boolean needsRefresh();
}
