/*
 * Tab-container listener with empty bodies for every event, so subclasses override only the events
 * they need.
 */
package trader.tab;

public class TabListenerBase implements TabContainerListener {

	@Override
	public void tabAdded(ActivatableContainer tab, Tab component) {
	}

	@Override
	public void tabRemoved(ActivatableContainer tab, Tab component) {
	}

	@Override
	public void tabActivated(ActivatableContainer tab, Tab component) {
	}

	@Override
	public void frameChanged(ActivatableContainer tab) {
	}
}
