/*
 * For each allocation of a writing trade, adds a write of the rounded quantity for the
 * allocation's account to the parent's hedge row, unless the parent's rules reject that quantity.
 */
package talrenex;

class HedgeWriteCallback implements AllocationListener {

  HedgeWriteCallback(HedgeWriteHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onAllocation(AllocationEntry entry) {
    if (!HedgeRules
        .acceptsWriteQuantity(parent.filter, entry.getRoundedQuantity())) {
      return;
    }

    parent.writer.addWrite(entry.getAccountSpec().getAccount(),
        entry.getRoundedQuantity());
  }

  final HedgeWriteHandler parent;
}
