package ia.altatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRequest;

import veldaren.contract.ContractComboEditor;

import trader.configuration.data.QuoteElement;

/**
 * Applies the contract the user picked in the dialog's editor. An element known only by its
 * symbol is looked up on the server first; the callback applies the answer.
 */
class PricingLoader implements ActionListener {
	final AltaTecDialog owner;
	final ContractComboEditor editor;
	final OptModCallback callback;

	PricingLoader(AltaTecDialog owner, ContractComboEditor editor, OptModCallback callback) {
		this.owner = owner;
		this.editor = editor;
		this.callback = callback;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object selected = editor.getSelectedItem();
		if (!(selected instanceof QuoteElement)) {
			return;
		}
		QuoteElement element = (QuoteElement) selected;
		Contract2 contract = element.getContract();
		if (contract != null && contract.getConid() > 0) {
			AltaTecDialog.applyContractTo(owner, contract);
			return;
		}
		String symbol = QuoteElement.getSymbol(contract);
		if (symbol == null || symbol.isEmpty()) {
			return;
		}
		ContractRequest request = new ContractRequest();
		request.setSymbol(symbol);
		editor.setPending(true);
		ClientContext.getInstance().sendRequest(request, owner, callback);
	}
}
