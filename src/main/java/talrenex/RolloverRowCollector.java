/*
 * Turns each allocation with a nonzero rounded quantity into a rollover order for the allocation's
 * account, built from the shared rollover row source, and appends it to the given list.
 */
package talrenex;

import java.util.List;

import feature.optionhedger.rollover.RolloverOrder;
import feature.optionhedger.rollover.RolloverRow;

class RolloverRowCollector implements AllocationListener {

  RolloverRowCollector(AccountTradingSummary owner, List rolloverRows,
      RolloverRow rolloverSource) {
    this.owner = owner;
    this.rolloverRows = rolloverRows;
    this.rolloverSource = rolloverSource;
  }

  @Override
  public void onAllocation(AllocationEntry entry) {
    int absQty = entry.getRoundedQuantity();
    // Allocations that round to zero are skipped, so a rounded quantity of 0 adds no order to the
    // list.
    if (absQty == 0) {
      return;
    }

    rolloverRows.add(
            new RolloverOrder(rolloverSource,
                    entry.getAccountSpec().getAccount(),
                    entry.getRoundedQuantity()));
  }

  final List rolloverRows;
  final RolloverRow rolloverSource;
  final AccountTradingSummary owner;
}
