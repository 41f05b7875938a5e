package veldaren.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Follows the vertical scroll bar of a table scroll panel: when it is resized, shown or hidden
 * the viewport width changes, and the header spacers are sized again.
 */
class ComponentSizeListener extends ComponentAdapter {
	final TableScrollPanel owner;

	ComponentSizeListener(final TableScrollPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		TableScrollPanel.onScrollBarResized(owner);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		TableScrollPanel.onScrollBarResized(owner);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		TableScrollPanel.onScrollBarResized(owner);
	}
}
