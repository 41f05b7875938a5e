package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the multipliers offered for selection change. */
public enum MultiplierSelectionEvents implements WintabEvent
{
  CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
