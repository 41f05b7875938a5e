package scanner.sidecar.vehicle;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the scan settings popup when it is closed from the window system or when the user moves
 * to another window; windows the popup itself opened (choosers, dialogs) keep it open.
 */
class SettingsPopupCloser extends WindowAdapter {
	final ScanSettingsWindow popup;

	SettingsPopupCloser(ScanSettingsWindow popup) {
		this.popup = popup;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		popup.dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		Window next = e.getOppositeWindow();
		// focus moving into a window owned by the popup is part of editing the settings
		for (Window w = next; w != null; w = w.getOwner()) {
			if (w == popup) {
				return;
			}
		}
		if (popup.isDisplayable()) {
			popup.dispose();
		}
	}
}
