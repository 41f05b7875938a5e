/*
 * Applies one layout with one settings object to each handler that LayoutTargetManager.getHandlers
 * returns for the action and layout, passing a null row to applyLayout. When LayoutTableView
 * reports a non-null marker, the loop stops after the first handler.
 */
package jtable.layout;

import jcolumn.Layout;
import jcolumn.LayoutSettings;

/**
 * Applies the layout to every handler of the action.
 *
 * See also: ApplyRowLayoutTask
 */
class ApplyLayoutTask implements Runnable {

	final Layout layout;
	final LayoutSettings settings;
	final LayoutTargetManager action;

	ApplyLayoutTask(LayoutTargetManager action,final Layout layout, final LayoutSettings settings) {

		this.action = action;
		this.layout = layout;
		this.settings = settings;
	}

	@Override
	public void run() {

		String marker = LayoutTableView.getMarker();

		for (final LayoutTarget layoutTarget : LayoutTargetManager.getHandlers(this.action, this.layout)) {

			 // The null third argument is the row slot that ApplyRowLayoutTask fills with its
			 // stored row.
			 LayoutTargetManager.applyLayout(this.action, layoutTarget,
						null,
						this.layout,
						this.settings);

			if (marker != null) break;
		}
	}
}
