/*
 * Listens for trades and, when the rules accept the contract as a write for the hedge row's
 * instrument, passes the snapshot's allocations through the owner to a HedgeWriteCallback, which
 * adds each accepted quantity as a write.
 */
package talrenex;

import java.util.List;

import feature.optionhedger.write.HedgeRow;
import jclient.Contract2;

class HedgeWriteHandler implements TradeListener {

  /**
   * Package-visible so the callback can reach the filter and writer through its parent.
   */
  final HedgeRules filter;
  final HedgeRow writer;
  final List results;

  HedgeWriteHandler(AccountTradingSummary owner, HedgeRules filter,
      HedgeRow writer, List results) {
    this.owner = owner;
    this.filter = filter;
    this.writer = writer;
    this.results = results;
  }

  @Override
  public void onTrade(Contract2 o, TradingSnapshot r) {
    if (!HedgeRules.acceptsWrite(filter, o, writer.getInstrumentName())) {
      return;
    }

    AccountTradingSummary.forEachAllocation(owner, r.getAllocations(), results,
        new HedgeWriteCallback(this));
  }

  final AccountTradingSummary owner;
}
