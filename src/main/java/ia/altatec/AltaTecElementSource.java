package ia.altatec;

import feature.company.fundamentals.logic.FixedTargetsButton;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * The element source of the dialog's contract editor: the editor lists the dialog's own quote
 * elements, and a picked contract joins them and the dialog's selected elements.
 */
class AltaTecElementSource implements FixedTargetsButton {
	final AltaTecDialog owner;

	AltaTecElementSource(AltaTecDialog owner) {
		this.owner = owner;
	}

	@Override
	public ArQuoteElements a() {
		return AltaTecDialog.getQuoteElements(owner);
	}

	@Override
	public ArQuoteElements getElements() {
		return a();
	}

	@Override
	public void addContract(Object editorId, Contract2 contract) {
		if (Contract2.isEmpty(contract)) {
			return;
		}
		QuoteElement element = QuoteElement.a(contract);
		ArQuoteElements elements = a();
		if (!elements.contains(element)) {
			// most recent first
			elements.add(0, element);
		}
		AltaTecDialog.getSelectedElements(owner).add(element);
	}

	@Override
	public void removeElement(QuoteElement element) {
		a().remove(element);
		AltaTecDialog.getSelectedElements(owner).remove(element);
	}
}
