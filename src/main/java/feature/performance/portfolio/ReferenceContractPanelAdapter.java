/*
 * Feeds the contract editor from the reference contracts in the trader configuration, re-reading
 * that list on each call. Reads drop entries whose string form is empty. Additions of contracts
 * and spreads and removals of elements write straight into the stored list; only removal checks it
 * for null first.
 */
package feature.performance.portfolio;

import feature.company.fundamentals.logic.SectionsListenerAdapter;
import feature.customspread.CustomSpread;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

class ReferenceContractPanelAdapter extends SectionsListenerAdapter {

    final PortfolioModel panel;

    ReferenceContractPanelAdapter(PortfolioModel owner) {
        this.panel = owner;
    }

    @Override
    public ArQuoteElements getElements() {
        return PortfolioModel.filterElementsOf(panel, panel.getTraderConfig().getReferenceContracts());
    }

    @Override
    public void addContract(Object source, Contract2 contract) {
        panel.getTraderConfig().getReferenceContracts().addContract(source, contract);
    }

    @Override
    public void removeElement(QuoteElement element) {
        if (panel.getTraderConfig().getReferenceContracts() != null) {
            panel.getTraderConfig().getReferenceContracts().remove(element);
        }
    }

    @Override
    public void addSpread(CustomSpread spread) {
        panel.getTraderConfig().getReferenceContracts().addSpread(spread);
    }
}
