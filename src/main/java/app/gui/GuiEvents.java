package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when an analytics view should redraw with its current data. */
public enum GuiEvents implements WintabEvent
{
  REFRESH;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
