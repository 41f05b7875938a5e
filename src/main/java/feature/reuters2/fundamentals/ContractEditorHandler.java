package feature.reuters2.fundamentals;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import veldaren.contract.QuoteElementSource;

/**
 * The history of a fundamentals tile's contract editor: the contracts picked last, newest first.
 */
class ContractEditorHandler implements QuoteElementSource {

    /** How many contracts the history keeps. */
    private static final int MAX_ELEMENTS = 20;

    final Reuters2FundamentalsTab tab;
    private final ArQuoteElements history;

    ContractEditorHandler(Reuters2FundamentalsTab tab, ArQuoteElements history) {
        this.tab = tab;
        this.history = history != null ? history : new ArQuoteElements();
    }

    @Override
    public ArQuoteElements getElements() {
        return history;
    }

    /** Puts the picked contract first, dropping the oldest beyond the history's size. */
    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        history.remove(element);
        history.add(0, element);
        while (history.size() > MAX_ELEMENTS) {
            history.remove(history.size() - 1);
        }
    }

    @Override
    public void removeElement(QuoteElement element) {
        history.remove(element);
    }
}
