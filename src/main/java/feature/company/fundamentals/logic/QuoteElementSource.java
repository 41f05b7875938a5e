package feature.company.fundamentals.logic;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * A contract editor's history kept by a quote table: the editor offers the table's elements, and a
 * contract picked in the editor goes into the table under the editor's id.
 */
public abstract class QuoteElementSource implements veldaren.contract.QuoteElementSource {

    /** The elements of the quote table. */
    public abstract ArQuoteElements getQuoteElements();

    /** Puts the contract picked in the editor with the given id into the table. */
    public abstract void onQuote(Object key, Contract2 contract);

    /** Puts an element into the table. */
    public abstract void onQuoteElement(QuoteElement element);

    @Override
    public ArQuoteElements getElements() {
        return getQuoteElements();
    }

    @Override
    public void addContract(Object editorId, Contract2 contract) {
        onQuote(editorId, contract);
    }

    /** Drops the element from the elements the table gives. */
    @Override
    public void removeElement(QuoteElement element) {
        ArQuoteElements elements = getQuoteElements();
        if (elements != null) {
            elements.remove(element);
        }
    }
}
