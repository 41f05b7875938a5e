package app.utils;

import java.awt.Component;

/** A selection change raised by a component. */
public interface Checks
{
  /** True when the component became selected. */
  boolean isSelected();

  /** The component whose selection changed. */
  Component getComponent();
}
