package portfolio.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Browse action of the transfer input dialog: opens a file chooser and takes the chosen file
 * into the dialog's path field.
 */
class PercentLookup extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final TransferInputDialog dialog;

	PercentLookup(TransferInputDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TransferInputDialog.browse(dialog);
	}
}
