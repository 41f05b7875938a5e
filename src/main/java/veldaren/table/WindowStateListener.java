package veldaren.table;

import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Closes a destination tree popup when its window is minimized.
 */
class WindowStateListener implements java.awt.event.WindowStateListener {

	private final DestinationTreePopup popup;

	WindowStateListener(DestinationTreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void windowStateChanged(WindowEvent event) {
		if ((event.getNewState() & Frame.ICONIFIED) != 0) {
			DestinationTreePopup.closePopup(popup);
		}
	}
}
