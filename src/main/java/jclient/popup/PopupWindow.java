package jclient.popup;

import java.awt.Window;
import java.awt.event.MouseAdapter;

import javax.swing.JWindow;

/**
 * The window of the buttons shown above a popup menu. It never takes the focus, so the menu stays
 * the active popup, and presses in it are tracked by the overlay's mouse handler.
 */
class PopupWindow extends JWindow {

	private final PopupMenuOverlay overlay;

	PopupWindow(PopupMenuOverlay overlay, Window parent) {
		super(parent);
		this.overlay = overlay;
		setFocusableWindowState(false);
		MouseAdapter handler = PopupMenuOverlay.mouseHandlerOf(overlay);
		getRootPane().addMouseListener(handler);
		getRootPane().addMouseMotionListener(handler);
	}

	@Override
	public void dispose() {
		MouseAdapter handler = PopupMenuOverlay.mouseHandlerOf(overlay);
		getRootPane().removeMouseListener(handler);
		getRootPane().removeMouseMotionListener(handler);
		super.dispose();
	}
}
