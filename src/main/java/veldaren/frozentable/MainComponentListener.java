package veldaren.frozentable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** The main table resized or shown: the frozen panes follow its rows again. */
class MainComponentListener extends ComponentAdapter {
	final FrozenTablePanel panel;

	MainComponentListener(FrozenTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		FrozenTablePanel.updateLayout(panel);
		FrozenTablePanel.syncScrolls(panel);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		FrozenTablePanel.syncScrolls(panel);
	}
}
