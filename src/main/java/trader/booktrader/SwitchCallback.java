package trader.booktrader;

import java.util.List;

import jclient.Contract2;

/**
 * The market data request of a contract that needs no indicative contract: when it runs, the
 * model switches to the contract (the session's parent listing for a loaded one).
 */
class SwitchCallback implements Runnable {
    final DeepExchangeSelectorModel model;
    final Contract2 contract;
    final List<String> exchanges;

    SwitchCallback(DeepExchangeSelectorModel model, Contract2 contract, List<String> exchanges) {
        this.model = model;
        this.contract = contract;
        this.exchanges = exchanges;
    }

    @Override
    public void run() {
        Contract2 current = DeepExchangeSelectorModel.resolve(contract);
        model.switchContract(contract, Contract2.isEmpty(current) ? contract : current, exchanges);
    }
}
