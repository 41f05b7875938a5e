package veldaren.sidecar;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the opening and closing of a collapsible section: the sidecar window is packed to the
 * new content size.
 */
class Checks implements ChangeListener {
	private final CollapsibleSection section;

	Checks(CollapsibleSection section) {
		this.section = section;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		section.revalidate();
		Window window = SwingUtilities.getWindowAncestor(section);
		if (window instanceof SidecarDialog) {
			((SidecarDialog) window).updatePosition();
		} else if (window != null) {
			window.pack();
		}
	}
}
