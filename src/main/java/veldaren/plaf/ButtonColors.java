package veldaren.plaf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours shared by the application's buttons.
 */
public final class ButtonColors {

	private ButtonColors() {
	}

	/** Text colour of disabled buttons. */
	public static Color disabledForeground() {
		Color c = UIManager.getColor("Button.disabledText");
		return c != null ? c : ThemeManager.getInstance().getDisabledForegroundColor();
	}
}
