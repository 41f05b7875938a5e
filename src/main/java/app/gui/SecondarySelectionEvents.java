package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the secondary contract selection of an analytics window changes. */
public enum SecondarySelectionEvents implements WintabEvent
{
  SELECTION;

  @Override
  public boolean isContractEvent()
  {
    return true;
  }
}
