package trader.configuration.data;

import java.util.Iterator;
import java.util.Vector;

import jfix.ConidExchangePair;
import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/** The contracts a window keeps in its settings, in order. */
public class ArQuoteElements extends Vector<QuoteElement> implements ListOfXmlables<QuoteElement>, DontObfuscate {

    public ArQuoteElements() {
    }

    public static boolean isEmpty(ArQuoteElements elements) {
        return elements == null || elements.isEmpty();
    }

    public static boolean isNullOrEmpty(ArQuoteElements elements) {
        return isEmpty(elements);
    }

    /** Drops elements that name no contract, e.g. after loading damaged settings. */
    public synchronized void validate() {
        for (Iterator<QuoteElement> it = iterator(); it.hasNext();) {
            if (!QuoteElement.isValid(it.next())) {
                it.remove();
            }
        }
    }

    /** Validates the list and drops repeated elements, keeping the first of each. */
    public synchronized void refresh() {
        validate();
        for (int i = size() - 1; i > 0; i--) {
            if (indexOf(get(i)) < i) {
                remove(i);
            }
        }
    }

    /** The contract pair of the first element, or EMPTY for an empty list. */
    public ConidExchangePair getConidExchangePair() {
        return isEmpty() ? ConidExchangePair.EMPTY : get(0).getConidExchangePair();
    }

    /** The exchange of the first element, or "" for an empty list. */
    public String getExchange() {
        return isEmpty() ? "" : get(0).getExchange();
    }

    /** Puts the contract's element first, dropping an earlier copy; source is the editor that picked it. */
    public synchronized void addContract(Object source, jclient.Contract2 contract) {
        if (contract != null) {
            addFirst(QuoteElement.of(contract));
        }
    }

    /** Puts the element of a custom spread (its definition, as a combo) first. */
    public synchronized void addSpread(feature.customspread.CustomSpread spread) {
        if (spread != null) {
            addFirst(new QuoteElement(spread.getDefinition(), "", 0, "BAG"));
        }
    }

    private void addFirst(QuoteElement element) {
        remove(element);
        add(0, element);
    }

    @Override
    public Class<QuoteElement> getElementClass() {
        return QuoteElement.class;
    }
}
