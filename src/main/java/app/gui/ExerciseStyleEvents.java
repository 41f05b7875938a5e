package app.gui;

import veldaren.wintab.WintabEvent;

/** Raised when the exercise style setting changes. */
public enum ExerciseStyleEvents implements WintabEvent
{
  SELECTION_CHANGED;

  @Override
  public boolean isDataEvent()
  {
    return true;
  }
}
