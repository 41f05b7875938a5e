package nia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tears the price PDF window down when the user closes it, saving its settings first.
 */
class PricePdfWindowListener extends WindowAdapter {
	private final PricePdfWindow window;

	PricePdfWindowListener(PricePdfWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		window.destroyWindow(false);
	}
}
