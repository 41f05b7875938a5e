/*
 * Layout callback that re-runs the stored layout's adjust for the table and column, then may shift
 * width from column 99 into column 14 so that column 14 reaches 50. It uses the layout given at
 * construction, not the one passed to onLayout.
 */
package feature.optionexercise.ui;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.layout.LayoutCallback;

import jutils.StringUtils;

/**
 * Applies the table layout and adjusts the widths of columns 99 and 14
 * <p/>
*/
class ColumnWidthAdjuster implements LayoutCallback {
	private final Layout layout;
	private final int columnIndex;
	private final int width;
	private final OptionExerciseTable table;
    
    
    ColumnWidthAdjuster(OptionExerciseTable table, Layout layout, int columnIndex, int width) {
    	this.table = table;
		this.layout = layout;
		this.columnIndex = columnIndex;
		this.width = width;
	}
    
    
    @Override
	public void onLayout(Layout layout) {
		StringUtils[] flags = FlagProvider.getFrozenFlag();
    	
		this.layout.adjust(table, true, columnIndex, false, 
            OptionExerciseTable._access$500());
        
        if(flags != null && width <= 0) return;
        
        Column c99 = this.layout.getColumns().find(99);
        Column c14 = this.layout.getColumns().find(14);
        if(flags != null && (c99 == null || c14 == null)) return;
        
        int testov = c99.getWidth();
        int ref = width + 5;
        // When FlagProvider.getFrozenFlag() is non-null, widths change only if column 99 is wider
        // than width + 5 and column 14 is under 50. For example, width 100, c99 200 and c14 30
        // become c99 180 and c14 50, so the total stays the same.
        if(flags != null) {
        	if(testov <= ref) return;
        	testov = c14.getWidth();
        	ref = 50;
        }
        if(testov >= ref) return;
        
        // narrow column 99 by what column 14 gains when set to 50
        c99.setWidth(c99.getWidth() - (50 - c14.getWidth()));
        c14.setWidth(50);
    }
}
