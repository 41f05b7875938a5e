package feature.formatter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the sample date again when a box of a date format panel changes.
 */
final class SummaryModel implements ActionListener {
	final DateFormatPanel panel;

	SummaryModel(DateFormatPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DateFormatPanel.refreshSampleOf(panel);
	}
}
