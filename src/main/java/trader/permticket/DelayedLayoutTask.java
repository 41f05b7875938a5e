package trader.permticket;

import trader.tab.ActivatableContainer;

/**
 * Places the ticket's container once the wait for its contract is over. A container that got
 * docked in the meantime is left where it is.
 */
class DelayedLayoutTask implements Runnable {
	final TicketWindow window;
	final ActivatableContainer frame;

	DelayedLayoutTask(TicketWindow window, ActivatableContainer frame) {
		this.window = window;
		this.frame = frame;
	}

	@Override
	public void run() {
		if (frame.isDocked()) {
			return;
		}
		window.placeWindow(frame);
	}
}
