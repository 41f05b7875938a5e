package feature.formatter.rcpttime;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the sample again when the show-date-for-today check box changes, since it decides
 * whether today's receipt times carry the date.
 */
class TodayDateToggleListener implements ChangeListener {
	final ReceiptTimePanel panel;

	TodayDateToggleListener(ReceiptTimePanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ReceiptTimePanel.refreshSample(panel);
	}
}
