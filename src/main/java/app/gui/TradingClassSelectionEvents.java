package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the trading classes offered for selection change. */
public enum TradingClassSelectionEvents implements WintabEvent
{
  CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
