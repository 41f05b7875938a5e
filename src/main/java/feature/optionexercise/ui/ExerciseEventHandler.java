/*
 * Forwards option-exercise events from the wintab listener interface to the exercise options
 * panel, and logs every other event as an error.
 */
package feature.optionexercise.ui;

import feature.optionexercise.data.OptionExerciseEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class ExerciseEventHandler implements WintabEventListener
{
  final ExerciseOptionsPanel exercisePanel;

  ExerciseEventHandler(ExerciseOptionsPanel panel)
  {
    exercisePanel = panel;
  }

  @Override
  public void onEvent(WintabEvent event)
  {
    StringUtils[] guards = FlagProvider.getGuards();


    // Events of any other type, and every event when getGuards returns null, fall through to the
    // error log.
    if(guards!=null
      &&event instanceof OptionExerciseEvent)
    {
      exercisePanel.onExerciseEvent((OptionExerciseEvent)event);
      return;
    }
    StringUtils.logError("Unexpected event:" + event);
  }
}
