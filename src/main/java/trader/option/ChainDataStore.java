package trader.option;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.PortfolioTableListener;
import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;
import trader.common.data.DataStore;
import trader.option.logic.QuoteLogic;
import trader.tab.ActivatableContainer;

/**
 * The store of an option trader's chain: a picked contract, or the contracts answering a symbol
 * lookup, become the underlyings the chain is loaded for.
 */
class ChainDataStore extends DataStore implements PortfolioTableListener {
    private final OptionTraderFacade facade;

    ChainDataStore(OptionTraderFacade facade, ActivatableContainer owner, QuoteLogic quoteLogic) {
        super(owner, quoteLogic);
        this.facade = facade;
    }

    @Override
    public void select(Contract2 contract) {
        if (isDestroyed() || Contract2.isEmpty(contract)) {
            return;
        }
        List<Contract2> list = new ArrayList<>();
        list.add(contract);
        facade.loadContracts(list, true);
    }

    /** The answer of a symbol lookup: its first contract becomes the underlying. */
    @Override
    public void process(SecdefResponse response) {
        if (isDestroyed() || response == null || response.isFailed() || response.getEntries() == null
                || response.getEntries().isEmpty()) {
            return;
        }
        DerivativeCacheEntry entry = response.getEntries().get(0);
        Contract2 contract = ClientContext.getInstance().getContractRegistry().getOrCreate(entry);
        javax.swing.SwingUtilities.invokeLater(() -> select(contract));
    }
}
