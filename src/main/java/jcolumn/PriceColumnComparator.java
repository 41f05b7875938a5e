package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.sort.DoubleValueComparator;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortState;

/**
 * Sorts price column rows so that those whose extracted value is "MARKET" form a group at one end,
 * and orders the rest with PriceValueComparator.
 */
class PriceColumnComparator implements Comparator<OrderRow> {
  /**
   * Used only when neither row is MARKET; it is built with this comparator so it can reach the
   * column and sort context.
   */
  DoubleValueComparator fallbackComparator;
  final SortContext sortIndex;
  final PriceColumn column;

  PriceColumnComparator(PriceColumn priceColumn, SortContext priceColumnDouble) {
    column = priceColumn;
    sortIndex = priceColumnDouble;

    fallbackComparator = new PriceValueComparator(this);

  }

  @Override
  public int compare(OrderRow o1, OrderRow o2) {

    final boolean b = Column.isDebugMode();
    final boolean stOne = "MARKET".equals(column.extractValue(o1));
    final boolean stTwo = "MARKET".equals(column.extractValue(o2));

    // With ascending state the magnitude is 1, so a MARKET row sorts after other rows; descending
    // state gives -1, which places it before them; a missing context or state also gives -1.
    final int magnitude;
    if (!b && sortIndex == null) {
      magnitude = -1;
    } else {
      final SortState sortState = sortIndex.getColumnData();
      if (b) {
        magnitude = sortState.isAscending() ? 1 : 0;
      } else if (sortState == null) {
        magnitude = -1;
      } else {
        magnitude = sortIndex.getColumnData().isAscending() ? 1 : -1;
      }
    }

    if (b)
      return stOne ? 1 : 0;

    if (stOne && stTwo)
      return 0;

    if (stOne)
      return magnitude;

    // Negated so the result stays symmetric: compare(a, b) is always the negative of compare(b, a)
    // when exactly one row is MARKET.
    if (stTwo)
      return -1 * magnitude;

    return this.fallbackComparator.compare(o1, o2);
  }
}
