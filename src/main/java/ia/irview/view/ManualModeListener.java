package ia.irview.view;

import java.awt.Component;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Shows or hides the manual mode icon when the model changes its channel, curve or contract. The
 * change is applied on the event thread, and the component is repainted after it.
 */
final class ManualModeListener implements WintabEventListener {
	final ManualModePanel owner;
	final Component target;

	ManualModeListener(ManualModePanel owner, Component target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onEvent(WintabEvent event) {
		SwingUtilities.invokeLater(this::update);
	}

	private void update() {
		owner.refreshState();
		target.repaint();
	}
}
