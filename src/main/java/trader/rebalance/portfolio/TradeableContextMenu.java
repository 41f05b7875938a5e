/*
 * Handles symbol typing in the portfolio table by opening a menu of tradeable contracts, then adds
 * the chosen contract to the panel's holdings. Input is accepted only on rows that are not
 * RebalanceRow instances, and only when the session's account is not view-only.
 */
package trader.rebalance.portfolio;

import jclient.ClientComponent;
import jclient.Contract2;
import jclient.TableRow;
import jclient.selectmenu.ContractMenuFlavour;

import trader.common.data.ContractRequest;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.SymbolInputHandler;

class TradeableContextMenu extends SymbolInputHandler {
    final RebalancePanel panel;

    private TradeableContextMenu(final RebalancePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean accepts(final TableRow tableRow) {
        // Both conditions are checked on every call, so a change to the account's view-only state
        // takes effect on the next input.
        return !(tableRow instanceof RebalanceRow) && !RebalancePanel.getSessionStatic().getAccountSpec().isViewOnly();
    }

    @Override
    public void onSymbolInput(final String symbol, final TableRow tableRow, final IUserInputAcceptor.SymbolInfo userInputAcceptor$SymbolInfo) {
        // The row and symbol info are not used; the menu is built from the symbol, the
        // controller's data source and a selection handler wrapping this object, and it is
        // anchored on the portfolio table.
        ClientComponent.showContractMenu(symbol, new ContractRequest(RebalancePanel.controllerOf(this.panel).getDataSource(), new ContractSelectionHandler(this)), this.panel.getPortfolioTable(), ContractMenuFlavour.TRADEABLE);
    }

    @Override
    public void handleSelection(final Contract2 contract2, final TableRow tableRow) {
        // The contract is wrapped in a one-element array because updateHoldings takes an array.
        this.panel.updateHoldings(new Contract2[] { contract2 });
    }

    TradeableContextMenu(final RebalancePanel rebalancePanel, final ContextMenuAccess ex) {
        // Delegates to the private constructor; only the panel is kept.
        this(rebalancePanel);
    }
}
