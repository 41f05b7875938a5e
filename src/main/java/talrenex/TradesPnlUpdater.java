/*
 * On a contract answer, gives the owner a contract info built from the contract's details when it
 * holds none or its weak reference was cleared. It then asks the owner to refresh in query mode.
 */
package talrenex;

import java.lang.ref.WeakReference;

import jclient.Contract2;
import optionmodel.order.ContractInfo;
import trader.common.data.QuoteService;

class TradesPnlUpdater implements QuoteService {

  TradesPnlUpdater(ContractTrades owner) {
    this.owner = owner;
  }

  @Override
  public void onContract(Contract2 contract) {
    // The info is held only weakly, so it can be collected and is rebuilt on a later answer.
    if (owner.order == null || owner.order.get() == null) {
      owner.order =
          new WeakReference<>(new ContractInfo(contract.getContractDetails()));
    }
    owner.refreshEc(true, contract,
        ContractTradesPnlBase.QueryECMode.QUERY);
  }

  final ContractTrades owner;
}
