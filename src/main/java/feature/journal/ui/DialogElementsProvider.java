package feature.journal.ui;

import feature.company.fundamentals.logic.ElementsProvider;
import feature.customspread.CustomSpread;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * What the quote element dialog's contract editor offers: the elements the dialog keeps; a
 * contract picked in the editor is added to them and becomes the dialog's selection.
 */
class DialogElementsProvider implements ElementsProvider {

    final QuoteElementDialog dialog;

    DialogElementsProvider(QuoteElementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ArQuoteElements getElements() {
        return QuoteElementDialog.getQuoteElements(dialog);
    }

    @Override
    public void addContract(Object editorId, Contract2 contract) {
        getElements().addContract(editorId, contract);
        QuoteElementDialog.applySelection(dialog, contract);
    }

    @Override
    public void removeElement(QuoteElement element) {
        getElements().remove(element);
    }

    @Override
    public void addSpread(CustomSpread spread) {
        getElements().addSpread(spread);
    }
}
