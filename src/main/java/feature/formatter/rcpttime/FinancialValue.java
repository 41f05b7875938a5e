package feature.formatter.rcpttime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the sample again when another pattern is chosen in the panel's combo.
 */
class FinancialValue implements ActionListener {
	final ReceiptTimePanel panel;

	FinancialValue(ReceiptTimePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ReceiptTimePanel.refreshSample(panel);
	}
}
