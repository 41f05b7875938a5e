package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when a chart must be built anew, e.g. after its series changed. */
public enum R implements WintabEvent
{
  REBUILD;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
