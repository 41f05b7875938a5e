package jtoolbar;

import java.util.Iterator;

import jutils.StringUtils;

/**
* Forwards events to all toolbars.
*/
final class ToolbarEventForwarder implements ToolbarChangeListener {

	// package level access to ctor
	ToolbarEventForwarder() {
	}

	/**
	 * Applies the event to every toolbar.
	 *
	 * @param event event to dispatch
	 */
	@Override
	public void handle(BotAction event) {

		// Every holder gets the event first. After that, a single revalidation is scheduled for
		// all of them instead of one per toolbar.
		Iterator itr = ToolbarManager.getToolbars().iterator();
		while (itr.hasNext()) {
			jtoolbar.ToolbarHolder tb = (jtoolbar.ToolbarHolder) itr.next();
			// update each toolbar with the new event
			ToolbarHolder.applyEvent(tb, event);
		}

		// schedules revalidation of all toolbars
		StringUtils.runLater(ToolbarManager.getRevalidateTask());
	}
}
