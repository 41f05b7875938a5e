package jalrorio.data;

import java.awt.Window;

import jsecdef.OrderSubmitter;

/** Submits the combo center's lookups over the window the center was opened from. */
final class ComboCenterCallback implements OrderSubmitter {

	private final Window window;

	ComboCenterCallback(Window window) {
		this.window = window;
	}

	@Override
	public Window getOwnerWindow() {
		return window;
	}
}
