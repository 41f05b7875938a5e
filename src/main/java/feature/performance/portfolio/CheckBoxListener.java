package feature.performance.portfolio;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Toggles the selection of the row whose check box was clicked. The table forwards the click to
 * the shared check box, so the row comes from the mouse event being dispatched.
 */
class CheckBoxListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent event) {
		AWTEvent current = EventQueue.getCurrentEvent();
		if (current instanceof MouseEvent) {
			PerformanceContractRenderer.checkBoxClicked((MouseEvent) current);
		}
	}
}
