package veldaren.plaf;

import java.awt.LayoutManager;

/**
 * A panel in the skin's panel background, e.g. behind a row of buttons; renewed with the look
 * and feel like any themed panel.
 */
public class SkinnedPanel extends ThemedPanel {

	public SkinnedPanel() {
		super();
	}

	public SkinnedPanel(LayoutManager layout) {
		super(layout);
	}
}
