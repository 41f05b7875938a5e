/*
 * Reapplies the layout to the target last with the row second, unless getCurrentRow already
 * reports first for last. A non-null marker forces the apply.
 */
package jtable.layout;

import jcolumn.Layout;
import jcolumn.LayoutSettings;

class MoveRowTask implements Runnable {

	final LayoutTarget last, first, second;
	final Layout layout;
	final LayoutSettings settings;
	final LayoutTargetManager action;

	MoveRowTask(LayoutTargetManager action, final LayoutTarget last, final LayoutTarget first,
			final LayoutTarget second, final Layout layout,
			final LayoutSettings settings) {
		
		this.action = action;
		this.last = last;
		this.first = first;
		this.second = second;
		this.layout = layout;
		this.settings = settings;
	}

    @Override
    public void run() {
    	
    	String marker = LayoutTableView.getMarker();
    	
    	// The != is a reference comparison, so only the very object first skips the apply; a
    	// different object that is equal to it still triggers applyLayout.
    	if (marker != null || LayoutTargetManager.getCurrentRow(this.action, this.last) != this.first) {

			LayoutTargetManager.applyLayout(this.action, this.last,
					this.second,
					this.layout,
					this.settings);
		}
    }
}
