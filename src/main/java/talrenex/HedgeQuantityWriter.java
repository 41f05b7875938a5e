/*
 * Listens for trade updates and feeds a hedge row. When HedgeRules accepts the contract for the
 * row's instrument, the snapshot position quantity is turned into an int. That value is added to
 * the row as call quantity if HedgeRules also accepts it.
 */
package talrenex;

import feature.optionhedger.write.HedgeRow;
import jclient.Contract2;
import jutils.Quantity;

class HedgeQuantityWriter implements TradeListener {

  final HedgeRules owner;
  final HedgeRow writer;
  final AccountTradingSummary summary;

  HedgeQuantityWriter(AccountTradingSummary summary, HedgeRules owner, HedgeRow writer) {
    this.summary = summary;
    this.owner = owner;
    this.writer = writer;
  }

  @Override
  public void onUpdate(Contract2 contract, TradingSnapshot snapshot) {
    // A null contract ends the update before HedgeRules is consulted.
    boolean valid = contract != null && HedgeRules.accepts(owner, contract, writer.getInstrumentName());
    if (valid) {
      int qty = Quantity.toInt(snapshot.getPositionQty());
      if (HedgeRules.acceptsQty(owner, qty)) {
        writer.addCallQty(qty);
      }
    }
  }
}
