package ia.altatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;
import jclient.ContractRequest;

import veldaren.contract.ContractComboEditor;

/**
 * Looks up the symbol typed in the dialog's editor that matches none of its elements; the
 * callback adds the contract found to the dialog.
 */
class SymbolLookupListener implements ActionListener {
	final AltaTecDialog owner;
	final ContractComboEditor editor;
	final OptModCallback callback;

	SymbolLookupListener(AltaTecDialog owner, ContractComboEditor editor, OptModCallback callback) {
		this.owner = owner;
		this.editor = editor;
		this.callback = callback;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String symbol = e.getActionCommand() == null ? "" : e.getActionCommand().trim().toUpperCase();
		if (symbol.isEmpty()) {
			return;
		}
		ContractRequest request = new ContractRequest();
		request.setSymbol(symbol);
		editor.setPending(true);
		ClientContext.getInstance().sendRequest(request, owner, callback);
	}
}
