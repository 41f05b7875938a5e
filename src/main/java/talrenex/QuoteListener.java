package talrenex;

import jclient.Contract2;
import trader.common.data.QuoteService;

/**
 * Told the contract of a group row once its details arrive: the group summary keeps the contract
 * and the row applies the contract's EC data.
 */
class QuoteListener implements QuoteService {

    private final SmallGroupContractTrades owner;
    private final SmallGroupTradingSummary manager;

    QuoteListener(SmallGroupContractTrades owner, SmallGroupTradingSummary manager) {
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public void onContract(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        manager.setContract(owner.getConid(), contract);
        owner.refreshEc(true, contract, ContractTradesPnlBase.QueryECMode.QUERY);
    }
}
