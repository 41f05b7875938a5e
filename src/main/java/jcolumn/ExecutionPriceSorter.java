/*
 * Sorts order rows by the execution price of each row's order; the sort value never reads the
 * stored column.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.DoubleValueComparator;

class ExecutionPriceSorter extends DoubleValueComparator {
  final ExecutionPriceColumn column;

  ExecutionPriceSorter(ExecutionPriceColumn column) {
    this.column = column;
  }

  @Override
  public double getSortValue(OrderRow row) {
    return row.getOrder().getExecutionPrice();
  }
}
