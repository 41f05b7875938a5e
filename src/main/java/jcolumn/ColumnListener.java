/*
 * Orders rows by their trailing key, taking the direction from setDirection, which starts as
 * DESCENDING and is passed to TrailingKey.compare. In release mode, rows with no key sort after
 * rows that have one.
 */
package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.DirectionalComparator;
import jcolumn.sort.SortDirection;

import jfix.TrailingKey;

class ColumnListener implements DirectionalComparator<OrderRow> {
  private SortDirection sortDirection;
  final TrailingKeyColumn column;

  ColumnListener(TrailingKeyColumn column) {
    this.column = column;
    sortDirection = SortDirection.DESCENDING;
  }

  @Override
  public int compare(OrderRow o1, OrderRow o2) {
    TrailingKey key1 = TrailingKeyColumn.findKey(o1);
    boolean b = Column.isReleaseMode();
    TrailingKey key2 = TrailingKeyColumn.findKey(o2);
    // Example: key1 null with key2 present gives 1, so o1 sorts after o2; both null gives 0, so
    // they tie.
    if (b && key1 == null) {
      return key2 == null ? 0 : 1;
    }

    if (b && key2 == null) {
      return -1;
    }

    return key1.compare(key2, sortDirection);
  }

  @Override
  public void setDirection(SortDirection sortDirection) {
    this.sortDirection = sortDirection;
  }
}
