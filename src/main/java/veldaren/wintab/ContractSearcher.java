/*
 * Finds contracts for a tab and hands them all to the one WintabInstrumentListener made in the
 * constructor. Contracts come from three routes. The first is a saved content's secdef load
 * through bindContent, which setContent and load also reach. The second is a content that already
 * holds a contract. The third is a symbol lookup that searchSymbol starts with the lookup owner,
 * filters and mode taken from the facade's renderer selector.
 */
package veldaren.wintab;

import jclient.ClientComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.table.IUserInputAcceptor.SymbolInfo;

public class ContractSearcher {

    public void bindContent(WintabECContextContent contractContent) {

        // The handler receives the loaded contracts, or the failure message when the content has
        // none saved.
        contractContent.loadSecdefContracts(handler);

    }

    /**
     * Takes a window content into the search: its saved contracts, or the contract it holds, go
     * to the handler as a search result would.
     */
    public void setContent(belvalio.AbstractContent content) {
        if (content instanceof WintabECContextContent) {
            bindContent((WintabECContextContent) content);
        } else if (content instanceof trader.common.ContractHolder) {
            jclient.Contract2 c = ((trader.common.ContractHolder) content).getContract();
            // An empty contract is skipped, so the handler is not called at all.
            if (!jclient.Contract2.isEmpty(c)) {
                handler.onContractsFound(new jclient.Contract2[] { c });
            }
        }
    }

    /** Loads the contracts saved in a fresh content, as bindContent does. */
    public void load(WintabECContextContent content) {
        bindContent(content);
    }

    public void search(String pattern) {

        // A plain search passes NON_SPECIFIED symbol info.
        searchSymbol(pattern, SymbolInfo.NON_SPECIFIED);

    }

    public void searchSymbol(String pattern, SymbolInfo symbolInfo) {

        RendererShapeSelector selector = getFacade().getRendererSelector();

        ClientComponent.lookupSymbol(pattern, null, true, new jsecdef.ContractSelectionHandler(getFacade().getTab().getContainer(), getHandler()), selector.getLookupOwner(), null, selector.getLookupFilter(), new veldaren.contract.SearchOptions(selector.getContractFilter()), selector.getLookupMode(), symbolInfo);

    }

    protected PercentLookupImpl getFacade() {
        return m_facade;
    }

    protected WintabInstrumentListener getHandler() {
        return handler;
    }

    public ContractSearcher(PercentLookupImpl facade) {

        m_facade = facade;

        // The handler is made once, so every route reports to the same listener.
        handler = new WintabInstrumentListener(this, null);

    }

    /**
     * This cast throws ClassCastException when the facade's model is not a ContractModel.
     */
    protected ContractModel getPanel() {
        return (ContractModel) getFacade().getModel();
    }

    static Logger getLogger() {
        return LOG;
    }

    static PercentLookupImpl facadeOf(ContractSearcher searcher) {
        return searcher.m_facade;
    }

    private static final Logger LOG = LogManager.getLogger(ContractSearcher.class);

    private final PercentLookupImpl m_facade;

    private final WintabInstrumentListener handler;

}
