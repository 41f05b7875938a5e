/*
 * Wintab listener that forwards OptionExerciseEvent instances to the panel's onExerciseEvent only
 * while FlagProvider.getFrozenFlag() is non-null. Every other event, and every event when that
 * result is null, is logged as unexpected.
 */
package feature.optionexercise.ui;

import jutils.StringUtils;

/**
 * Listener for wintab-events
 * <p/>
*/
class OptionEventListener implements veldaren.wintab.WintabEventListener {
	private final ExerciseTablePanel handler;
	
	
	OptionEventListener(ExerciseTablePanel handler) {
		this.handler = handler;
	}
	
	
	@Override
	public void onEvent(veldaren.wintab.WintabEvent event) {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
		
        if (flags != null && event instanceof feature.optionexercise.data.OptionExerciseEvent)
            ExerciseTablePanel.onExerciseEvent(this.handler, (feature.optionexercise.data.OptionExerciseEvent) event);
        
        else StringUtils.logError("Unexpected event:" + event);
    }
}
