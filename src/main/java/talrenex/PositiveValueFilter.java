/*
 * Keeps a position's quantity only when Quantity.isPositive holds and returns Quantity.ZERO
 * otherwise, so negative and zero quantities add nothing. A non-null init state returns the
 * quantity unchanged.
 */
package talrenex;

import jutils.Quantity;

/**
 * Accepts only positive quantities; other quantities are replaced with zero.
 */
class PositiveValueFilter
implements PositionQuantityCalc {
  final SmallGroupContractTrades owner;

  PositiveValueFilter(SmallGroupContractTrades smallGroupContractTrades) {
    this.owner = smallGroupContractTrades;
  }

  @Override
  public Quantity quantityOf(PositionSnapshot positionSnapshot) {
    Quantity quantity = positionSnapshot.getQuantity();
    String[] initState = OrderExecution.getInitState();
    if (initState != null) return quantity;
    Quantity quantity2 = quantity;
    if (Quantity.isPositive(quantity2)) return quantity;
    return Quantity.ZERO;
  }
}
