package app.utils;

import java.awt.Component;

/** An entry of a selection that knows the component it came from. */
public interface SelectionEntry
{
  boolean isSelected();

  Component getSourceComponent();
}
