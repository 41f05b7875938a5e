package veldaren.contract;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * Where a contract editor keeps its history: the elements it offers in its list, and where a
 * newly picked contract is stored or a dropped one removed.
 */
public interface QuoteElementSource {

    /** The elements the editor offers, most recent first. */
    ArQuoteElements getElements();

    /** Stores a contract the user picked in the editor with the given id. */
    void addContract(Object editorId, Contract2 contract);

    /** Drops an element from the history. */
    void removeElement(QuoteElement element);
}
