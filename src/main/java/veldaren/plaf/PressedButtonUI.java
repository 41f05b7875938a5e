package veldaren.plaf;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Toolbar button look of a selected button: always drawn with the highlight, as if pressed.
 */
public class PressedButtonUI extends EffectButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new PressedButtonUI();
	}

	@Override
	protected boolean isHighlighted(AbstractButton b) {
		return true;
	}
}
