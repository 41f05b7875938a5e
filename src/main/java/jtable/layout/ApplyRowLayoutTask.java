/*
 * Follows the same flow as ApplyLayoutTask, but passes the stored row to applyLayout for each
 * handler from getHandlers. A non-null marker limits the run to the first handler.
 */
package jtable.layout;

import jcolumn.Layout;
import jcolumn.LayoutSettings;

/**
 * Applies the layout for the given row to every handler of the action.
 *
 * See also: ApplyLayoutTask
 */
class ApplyRowLayoutTask implements Runnable {

	final Layout layout;
	final LayoutTarget row;
	final LayoutSettings settings;
	final LayoutTargetManager action;

	ApplyRowLayoutTask(LayoutTargetManager action, final Layout layout, final LayoutTarget row, final LayoutSettings settings) {

		this.action = action;
		this.layout = layout;
		this.row = row;
		this.settings = settings;
	}

	@Override
    public void run() {

		// The marker is read once into a local, so a change to it while the loop runs does not
		// alter when the loop breaks.
		String marker = LayoutTableView.getMarker();

		for (final LayoutTarget handler : LayoutTargetManager.getHandlers(this.action, this.layout)) {

			LayoutTargetManager.applyLayout(this.action, handler,
					this.row,
					this.layout,
					this.settings);

			if (marker != null) break;
		}
	}
}
