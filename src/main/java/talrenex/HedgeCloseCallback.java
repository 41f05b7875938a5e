/*
 * For each allocation of a closing trade, adds a close of the rounded quantity for the
 * allocation's account to the parent's hedge row, unless the parent's rules reject that quantity.
 */
package talrenex;

class HedgeCloseCallback implements AllocationListener {

  HedgeCloseCallback(HedgeCloseHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onAllocation(AllocationEntry entry) {
    if (!HedgeRules.acceptsCloseQuantity(
        parent.filter, entry.getRoundedQuantity())) {
      return;
    }

    parent.writer.addClose(entry.getAccountSpec().getAccount(),
        entry.getRoundedQuantity());
  }

  final HedgeCloseHandler parent;
}
