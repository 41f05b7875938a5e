package veldaren.newpage;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Starts the panel's delayed refresh whenever the panel is shown or hidden, so its listeners are
 * attached while it shows and detached once it does not.
 */
class FixRequestEntry implements HierarchyListener
{
	private final NewPagePanel panel;

	FixRequestEntry(NewPagePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e)
	{
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
			NewPagePanel.refreshTimerOf(panel).restart();
	}
}
