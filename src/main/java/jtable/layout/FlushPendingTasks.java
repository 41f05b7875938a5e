/*
 * Copies the action's pending tasks, empties the pending map, then hands each copied task to the
 * context's executor.
 */
package jtable.layout;

import java.util.ArrayList;
import java.util.List;

	// Hands all pending tasks of the action over to the executor.
	class FlushPendingTasks implements Runnable {

		final LayoutTargetManager action;

		FlushPendingTasks(LayoutTargetManager owner) {

			action = owner;
		}

		@Override
    	public void run() {

			// The copy keeps the tasks after clear empties the map; with a non-null marker only
			// the first is executed, and the rest are no longer pending.
			List<Runnable> toFlush = new ArrayList<>(LayoutTargetManager.getPendingTasks(action).values());

			LayoutTargetManager.getPendingTasks(action).clear();

			String marker = LayoutTableView.getMarker();

			for (final Runnable request : toFlush) {

				LayoutTargetManager.getContext().getExecutor().execute(request);

				if (marker != null) break;
			}
		}
	}
