package feature.clearing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the clearing dialog, releasing its listeners, when the window is asked to close.
 */
class PromoAction extends WindowAdapter {
	final ClearingDialog dialog;

	PromoAction(ClearingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
