package trader.rebalance.portfolio;

import jclient.Contract2;

import jsecdef.ContractCallback;

/**
 * Hands the contract picked from the tradeable-contract menu back to the menu's handler; a failed
 * lookup is only logged.
 */
class ContractSelectionHandler implements ContractCallback {
    final TradeableContextMenu menu;

    ContractSelectionHandler(final TradeableContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onContract(final Contract2 contract) {
        this.menu.handleSelection(contract, null);
    }

    @Override
    public void onError(final String message) {
        ConfigGuard.LOG.warn("Contract lookup for the rebalance table failed: {}", message);
    }
}
