package app.gui;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;

/**
 * Small helpers for the look of controls.
 */
public final class IaGuiTools {
	private IaGuiTools() {
	}

	/** Makes a button look like a label: no border, no button background, no focus ring. */
	public static final class LabelLikeButtonUI {
		private LabelLikeButtonUI() {
		}

		public static void install(AbstractButton button) {
			button.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
			button.setOpaque(false);
			button.setRolloverEnabled(true);
		}
	}
}
