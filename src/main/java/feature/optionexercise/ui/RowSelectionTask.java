/*
 * Runnable that refreshes one table row for a record event, depending on whether the object
 * returned by _access$100 is active.
 */
package feature.optionexercise.ui;

import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.RecordEvent;

import jutils.StringUtils;

/**
 * Task which updates the table row belonging to the source record
 * <p/>
*/
class RowSelectionTask implements Runnable {
	private final RecordEvent source;
	private final OptionExerciseTable table;
	
	
	RowSelectionTask(OptionExerciseTable table, RecordEvent source) {
		this.table = table;
		this.source = source;
	}
	
	
	@Override
	public void run() {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
        
        boolean active = OptionExerciseTable._access$100(table).isActive();
        int row = active ? 1 : 0;
        
        // With flags, nothing happens when inactive, and the row is found by locating the event's
        // record in the page. Without flags, row 1 is used when active and row 0 otherwise.
        if(flags != null) {
            if(!active) return;
            row = table.page().indexOf(((InstrumentState)this.source).getRecord());
            if(row < 0) return;
        }
        
        if(row < table.getRowCount()) {
            OrderRow o = table.page().getRow(row);
            
            // With flags, only ExerciseRow rows are reset and updated before the refresh. Other
            // row types are left untouched.
            if(flags != null) {
                if(!(o instanceof feature.optionexercise.data.ExerciseRow)) return;
                
                o.reset();
                o.update();
            }
            o.refresh();
        }
    }
}
