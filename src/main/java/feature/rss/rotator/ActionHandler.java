/*
 * Swing action listener that drives a RotatorController through its static helpers. With a mode
 * set it dispatches on the controller's state (ACTIVE opens, IDLE closes, CLOSING finishes,
 * anything else does nothing); with no mode it always closes and then finishes.
 */
package feature.rss.rotator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
	final RotatorController owner;

	ActionHandler(RotatorController controller) {
		this.owner = controller;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String mode = RotatorSettings.mode();
		if (mode != null) {
			switch (RotatorController.stateOf(this.owner)) {
			case ACTIVE:
				RotatorController.open(this.owner);

				return;
			case IDLE:
				RotatorController.close(this.owner);

				return;
			case CLOSING:
				RotatorController.finish(this.owner);

				return;
			default:
				return;
			}
		}
		RotatorController.close(this.owner);
		RotatorController.finish(this.owner);
	}
}
