package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the primary contract selection of an analytics window changes. */
public enum PrimarySelectionEvents implements WintabEvent
{
  SELECTION;

  @Override
  public boolean isContractEvent()
  {
    return true;
  }
}
