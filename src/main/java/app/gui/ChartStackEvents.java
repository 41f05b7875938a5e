package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when a chart of a chart stack is selected. */
public enum ChartStackEvents implements WintabEvent
{
  CHART_STACK_SELECTION;

  @Override
  public boolean isContractEvent()
  {
    return true;
  }
}
