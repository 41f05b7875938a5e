package veldaren.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Toolbar button look of a button that is not selected: highlighted only while the mouse is
 * over it or it is pressed.
 */
public class PlainButtonUI extends EffectButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new PlainButtonUI();
	}
}
