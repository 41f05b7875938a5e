package trader.permticket;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Refreshes the ticket whenever its container gets the focus, so it shows the current state of
 * its contract and order.
 */
class EdtTask extends WindowAdapter {
	final TicketWindow window;

	EdtTask(TicketWindow window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		window.scheduleRefresh();
	}
}
