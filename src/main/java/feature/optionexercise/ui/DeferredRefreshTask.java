package feature.optionexercise.ui;

import jutils.StringUtils;

/**
 * Deferred table task, skipped when the table's check returns true
 * <p/>
*/
class DeferredRefreshTask implements Runnable {
	private final OptionExerciseTable table;
	
	
	DeferredRefreshTask(OptionExerciseTable table) {
		this.table = table;
	}
	
	
	@Override
	public void run() {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
		
        if(flags != null && OptionExerciseTable._access$200(table)) return;
        
        OptionExerciseTable._access$300(table);
    }
}
