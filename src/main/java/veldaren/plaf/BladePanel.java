package veldaren.plaf;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Names the layouts of decorated ("blade") panels.
 */
public final class BladePanel {

	/** How a blade panel is spaced inside its window. */
	public enum BladePanelLayoutMode {
		/** Ordinary windows: a small gap around the panel. */
		DEFAULT(4),
		/** Dialogs: the panel runs to the window edges. */
		DIALOG(0),
		/** The login window: a wide margin. */
		LOGIN(12);

		private final int margin;

		BladePanelLayoutMode(int margin) {
			this.margin = margin;
		}

		/** Empty border giving the mode's margin. */
		public Border border() {
			return BorderFactory.createEmptyBorder(margin, margin, margin, margin);
		}
	}

	private BladePanel() {
	}
}
