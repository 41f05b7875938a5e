package trader.quotedetails;

import feature.company.fundamentals.logic.SectionsListener;
import feature.customspread.CustomSpread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * The history of the selector panel's contract editor: the contracts picked in it, most recent
 * first, and the custom spreads the user built there.
 */
class ContractChangeListener implements SectionsListener {

    /** How many picked contracts the editor remembers. */
    private static final int HISTORY_SIZE = 20;

    final ContractSelectorPanel panel;
    private final ArQuoteElements history = new ArQuoteElements();
    private final List<CustomSpread> spreads = new CopyOnWriteArrayList<>();

    ContractChangeListener(ContractSelectorPanel panel) {
        this.panel = panel;
    }

    @Override
    public ArQuoteElements getElements() {
        return history;
    }

    /** Puts the picked contract first in the history, dropping the oldest beyond its size. */
    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (contract == null || Contract2.isEmpty(contract)) {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        history.remove(element);
        history.add(0, element);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
    }

    @Override
    public void removeElement(QuoteElement element) {
        history.remove(element);
    }

    /** Keeps a spread the user built in the editor; the same spread is kept once. */
    @Override
    public void addSpread(CustomSpread spread) {
        if (spread != null && !spreads.contains(spread)) {
            spreads.add(spread);
        }
    }

    /** The custom spreads built in the editor, oldest first. */
    List<CustomSpread> getSpreads() {
        return spreads;
    }
}
