/*
 * Sorts rows by order quantity, with the sign flipped for sells in release mode, where a row with
 * no order gets Double.MAX_VALUE.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.DoubleValueComparator;

final class OpenQuantitySorter extends DoubleValueComparator {

  @Override
  public double getSortValue(OrderRow row) {
    final boolean b = Column.isReleaseMode();
    if (b) {
      if (row.getOrder() == null)
        return Double.MAX_VALUE;
    }

    if (b) {
      // Example: a sell of 100 sorts as -100 and a buy of 100 as 100, so sells and buys separate.
      if (row.isSell()) {
        return (-row.getOrder().getQuantity().toDouble());

      }
    }
    return row.getOrder().getQuantity().toDouble();
  }
}
