/*
 * Adds a hedge option for each allocation's account to the given list, built from the shared hedge
 * row, skipping allocations whose rounded quantity is zero.
 */
package talrenex;

import java.util.List;

import feature.optionhedger.write.HedgeOption;
import feature.optionhedger.write.HedgeRow;

class WriteRowCollector implements AllocationListener {

  WriteRowCollector(AccountTradingSummary owner, List rows,
      HedgeRow writeSource) {
    this.owner = owner;
    this.rows = rows;
    this.writeSource = writeSource;
  }

  @Override
  public void onAllocation(AllocationEntry entry) {
    int absQty = entry.getRoundedQuantity();
    if (absQty == 0) {
      return;
    }

    // The zero test uses the rounded quantity, while the option itself is given the unrounded
    // quantity.
    rows.add(
            new HedgeOption(writeSource,
                    entry.getAccountSpec().getAccount(),
                    entry.getQuantity()));
  }

  final List rows;
  final HedgeRow writeSource;

  final AccountTradingSummary owner;
}
