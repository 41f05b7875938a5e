package feature.analystaction.ui;

import jclient.Contract2;

/**
 * The row of a ticker the user added to the analyst actions list: keyed by the contract's id and
 * shown with its symbol.
 */
class TickerRow extends BotAction {

    private final Contract2 contract;

    TickerRow(Contract2 contract) {
        super(String.valueOf(contract.getConid()), contract.symbol());
        this.contract = contract;
    }

    Contract2 getContract() {
        return contract;
    }
}
