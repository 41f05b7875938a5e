package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the exercise styles offered for selection change. */
public enum ExerciseStyleSelectionEvents implements WintabEvent
{
  CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
