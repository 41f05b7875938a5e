/*
 * Runnable that shows the held tab in the held container in select mode and then tells the
 * listener the tab was created, so the listener sees it already selected.
 */
package trader.tab;

class ActivateAndNotifyTask implements Runnable {
	final ActivatableContainer frame;
	final Tab tab;
	final TabListener callback;
	final TabFrameFactory factory;

	ActivateAndNotifyTask(TabFrameFactory factory,
		ActivatableContainer frame,
		Tab tab,
		TabListener callback)
	{
		this.factory = factory;
		this.frame = frame;
		this.tab = tab;
		this.callback = callback;
	}

	@Override
	public void run() {
		frame.showTab(tab,
				ActivationMode.SELECT);
		callback.onTabCreated(tab);
	}
}
