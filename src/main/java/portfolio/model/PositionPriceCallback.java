package portfolio.model;

import java.util.List;
import java.util.Set;

import jalrotor.position.PositionRecord;

import jclient.Contract2;

import cybezo.IndicativeDataContractMgr;
import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;

import trader.common.data.DataCallback;

/**
 * Receives the contract lookup for one ledger position and adds a priced LightWeightPosition to
 * the shared list. It either prices directly or first fetches indicative data. Every outcome,
 * success or error, removes the position's contract id from the shared pending set. The callback
 * that empties the set passes the list back to the loader.
 */
class PositionPriceCallback implements DataCallback {
  final List<LightWeightPosition> priced;
  final PositionRecord position;
  final Set<Integer> pendingIds;
  final LightWeightNlvLoader owner;

  PositionPriceCallback(LightWeightNlvLoader owner,
                        List<LightWeightPosition> priced,
                        PositionRecord position,
                        Set<Integer> pendingIds) {
    this.owner = owner;
    this.priced = priced;
    this.position = position;
    this.pendingIds = pendingIds;
  }

  @Override
  public void onContract(Contract2 contract) {
    var sus = SessionServices.instance()
            .getServices()
            .getIndicativeDataService();
    // Contracts that need no indicative data serve as their own priceable contract. Otherwise
    // IndicativeContractCallback requests it and completes later.
    if (!sus.needsIndicativeData(contract)) {
      recordPriced(contract, contract);
      return;
    }

    sus.request(contract,
            IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA,
            new IndicativeContractCallback(this, contract));
  }

  private void recordPriced(Contract2 original, Contract2 priceable) {
    priced.add(new LightWeightPosition(
            LightWeightNlvLoader.getNlv(owner)
                    .getSpec(),
            original,
            priceable,
            new jalrotor.position.PositionEntry(position)));
    completeIfDone();
  }

  @Override
  public void onError(String s) {
    // On error the position is left out of the priced list but still counts as finished, so the
    // snapshot is not held back.
    completeIfDone();
  }

  private void completeIfDone() {
    pendingIds.remove(position.getContractId());
    if (pendingIds.isEmpty())
      LightWeightNlvLoader.forwardPriced(owner, priced);
  }

  /**
   * Lets other classes in the package, such as the indicative data callback, finish pricing
   * through this callback.
   */
  static void forwardRecordPriced(PositionPriceCallback callback,
                                  Contract2 original,
                                  Contract2 priceable) {
    callback.recordPriced(original, priceable);
  }
}
