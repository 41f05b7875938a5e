package portfolio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import jcolumn.portfolio.TransferInputColumn;

/**
 * Follows the input type buttons of the transfer input dialog: the model code button chooses
 * model codes, the account code button account codes, any other the enhanced attributes.
 */
class Checks implements ActionListener {
	final TransferInputDialog dialog;
	final AbstractButton modelCodeButton;
	final AbstractButton accountCodeButton;

	Checks(TransferInputDialog dialog, AbstractButton modelCodeButton, AbstractButton accountCodeButton) {
		this.dialog = dialog;
		this.modelCodeButton = modelCodeButton;
		this.accountCodeButton = accountCodeButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TransferInputColumn.SupportedInput input;
		if (modelCodeButton.isSelected()) {
			input = TransferInputColumn.SupportedInput.modelCode;
		} else if (accountCodeButton.isSelected()) {
			input = TransferInputColumn.SupportedInput.accountCode;
		} else {
			input = TransferInputColumn.SupportedInput.enhancedAttributes;
		}
		TransferInputDialog.setSupportedInput(dialog, input);
	}
}
