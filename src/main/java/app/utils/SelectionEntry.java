package app.utils;

import java.awt.Component;

/** An entry of a selection that knows the component it came from. */
public interface SelectionEntry
{
  boolean isSelected();

  Component getSourceComponent();

  /** True when the selection was made by the program in answer to another, not by the user. */
  default boolean isCallback()
  {
    return false;
  }
}
