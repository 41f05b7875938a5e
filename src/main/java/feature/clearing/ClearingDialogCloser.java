package feature.clearing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the clearing dialog, releasing its listeners, when the window is asked to close.
 */
class ClearingDialogCloser extends WindowAdapter {
	final ClearingDialog dialog;

	ClearingDialogCloser(ClearingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.close();
	}
}
