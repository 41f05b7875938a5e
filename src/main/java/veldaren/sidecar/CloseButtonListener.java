package veldaren.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The close button of a sidecar header: asks the header to close its window.
 */
class CloseButtonListener implements ActionListener {
	private final SidecarBehavior owner;
	private final JButton button;

	CloseButtonListener(SidecarBehavior owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCloseRequested(button);
	}
}
