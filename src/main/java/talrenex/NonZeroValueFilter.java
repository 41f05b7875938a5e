/*
 * Keeps a position's quantity only when Quantity.isNegative reports it negative, and otherwise
 * substitutes Quantity.ZERO, so positive and zero quantities add nothing to a sum. With a non-null
 * init state, the quantity passes unchanged.
 */
package talrenex;

import jutils.Quantity;

/**
 * Passes the quantity through when {@link Quantity#isNegative} holds; otherwise returns zero.
 */
class NonZeroValueFilter implements PositionQuantityCalc {

  final SmallGroupContractTrades owner;

  NonZeroValueFilter(SmallGroupContractTrades smallGroupContractTrades) {
    this.owner = smallGroupContractTrades;
  }

  @Override
  public Quantity quantityOf(PositionSnapshot positionSnapshot) {
    String[] initState = OrderExecution.getInitState();
    Quantity quantity = positionSnapshot.getQuantity();
    Quantity quantity2 = quantity;
    if (initState != null) return quantity2;
    if (Quantity.isNegative(quantity2)) return quantity;
    return Quantity.ZERO;
  }
}
