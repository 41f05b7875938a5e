package trader.order.confirm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of an order confirmation: closing the window by its frame records the close, and
 * once it is closed the message choices are stored.
 */
class ConfirmWindowListener extends WindowAdapter {
	private final ConfirmDialog dialog;

	ConfirmWindowListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.onWindowClosing();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dialog.removeWindowListener(this);
		dialog.onWindowClosed();
	}
}
