package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the multiplier setting changes. */
public enum MultiplierEvents implements WintabEvent
{
  SELECTION_CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
