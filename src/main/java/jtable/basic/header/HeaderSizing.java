package jtable.basic.header;

import java.awt.Component;
import java.awt.Dimension;

/** A header renderer that reports its size without the borders a delegate adds. */
public interface HeaderSizing
{
  Dimension preferredHeaderSize();

  Dimension minimumHeaderSize();

  Component asComponent();
}
