package jcolumn;

import jcolumn.sort.ColumnComparator;

/**
 * Sorts the rows of an order table by the destination the destination column shows for them.
 */
class DestinationComparator extends ColumnComparator {

  DestinationComparator(OrderDestColumn column) {
    super(column);
  }
}
