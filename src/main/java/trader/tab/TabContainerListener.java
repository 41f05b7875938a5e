package trader.tab;

/**
 * Follows the tabs of tab containers: tabs added, removed and activated, and changes of the
 * container's frame.
 */
public interface TabContainerListener {

	/** The tab was added to the container. */
	void tabAdded(ActivatableContainer tab, Tab component);

	/** The tab was taken out of the container. */
	void tabRemoved(ActivatableContainer tab, Tab component);

	/** The tab became the selected one of the container. */
	void tabActivated(ActivatableContainer tab, Tab component);

	/** The container's frame changed: its bounds, state or decoration. */
	void frameChanged(ActivatableContainer tab);
}
