package veldaren.plaf;

import javax.swing.text.JTextComponent;

/**
 * Handles clicks into the desktop's search and entry fields: the first click into a field that
 * has no focus yet takes the focus and selects the whole text, so typing replaces it.
 */
public final class WheelListener {

	private WheelListener() {
	}

	/** Focuses the field and selects its text when it did not have the focus. */
	public static void handleClick(JTextComponent field) {
		if (field == null || !field.isEnabled()) {
			return;
		}
		if (!field.hasFocus()) {
			field.requestFocusInWindow();
			field.selectAll();
		}
	}
}
