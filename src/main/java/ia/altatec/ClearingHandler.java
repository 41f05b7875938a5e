package ia.altatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.contract.ContractComboEditor;

/**
 * Listens to the dialog's editor: once its selection is cleared, the dialog forgets its contract
 * and drops the unsupported contract note.
 */
class ClearingHandler implements ActionListener {
	final AltaTecDialog owner;
	final ContractComboEditor editor;

	ClearingHandler(AltaTecDialog owner, ContractComboEditor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (editor.getSelectedItem() == null) {
			AltaTecDialog.clearContract(owner);
		}
	}
}
