package veldaren.plaf;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;

/**
 * Look of the icon buttons on the blade and in the window headers: flat, with the rounded
 * highlight while the mouse is over the button or it is pressed, and the hand cursor.
 */
public class BladeButtonUI extends EffectButtonUI {

	public static ButtonUI createUI(JComponent c) {
		return new BladeButtonUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		if (c instanceof AbstractButton) {
			((AbstractButton) c).setMargin(new java.awt.Insets(2, 2, 2, 2));
		}
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.setCursor(null);
		super.uninstallUI(c);
	}
}
