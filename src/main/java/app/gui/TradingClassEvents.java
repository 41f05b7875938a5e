package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the trading class setting changes. */
public enum TradingClassEvents implements WintabEvent
{
  SELECTION_CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
