/*
 * Wintab listener that passes OptionExerciseEvent instances to the table through _access$000 while
 * FlagProvider.getFrozenFlag() is non-null. Everything else, including every event when that
 * result is null, is only logged as an unexpected event type.
 */
package feature.optionexercise.ui;

import jutils.StringUtils;

/**
 * Listener for wintab-events
 * <p/>
*/
class TableEventListener implements veldaren.wintab.WintabEventListener {
	private final OptionExerciseTable table;
	
	
	TableEventListener(OptionExerciseTable table) {
		this.table = table;
	}
	
	
	@Override
	public void onEvent(veldaren.wintab.WintabEvent event) {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
        
        if(flags != null && event instanceof feature.optionexercise.data.OptionExerciseEvent) {
            OptionExerciseTable._access$000(table, (feature.optionexercise.data.OptionExerciseEvent)event);
        }
        
        else {
            StringUtils.logError("Unexpected event type:" + event);
        }
    }
}
