package feature.company.fundamentals.logic;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * The history of the selector's company field: companies picked are put first, and custom spreads
 * built in the field are kept with them. A picked company also becomes the manager's record.
 */
class SectionsListenerImpl extends SectionsListenerAdapter {

    /** How many entries the history keeps. */
    private static final int MAX_ELEMENTS = 20;

    private final FundamentalsSelectorPanel panel;
    private final ArQuoteElements elements = new ArQuoteElements();

    /** initial is the history the field starts with; null for none. */
    SectionsListenerImpl(FundamentalsSelectorPanel panel, ArQuoteElements initial) {
        this.panel = panel;
        if (initial != null) {
            elements.addAll(initial);
        }
    }

    @Override
    public ArQuoteElements getElements() {
        return elements;
    }

    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        elements.removeIf(e -> e != null && e.getContract() != null && e.getContract().getConid() == contract.getConid());
        elements.add(0, element);
        while (elements.size() > MAX_ELEMENTS) {
            elements.remove(elements.size() - 1);
        }
        FundamentalsManager manager = FundamentalsSelectorPanel.accessContext(panel).getManager();
        if (!manager.isSameRecord(contract)) {
            manager.setRecord(contract);
        }
    }

    @Override
    public void removeElement(QuoteElement element) {
        elements.remove(element);
    }

    /** Keeps the spread's first leg in the history, so the spread's company can be picked again. */
    @Override
    public void addSpread(CustomSpread spread) {
        if (spread != null && !spread.legs().isEmpty()) {
            addContract(null, spread.legs().get(0));
        }
    }
}
