/*
 * Orders cells by last row, ascending, and, while LayoutFlags.getFlags() returns an array, breaks
 * ties with getColumn so cells ending on one row sort left to right.
 */
package veldaren.layout;

import java.util.Comparator;

class RowOrderComparator implements Comparator<Cell> {
  final LayoutFlags owner;
  RowOrderComparator(LayoutFlags owner) {
    super();
    this.owner = owner;
  }
  @Override
  public int compare(Cell o1, Cell o2) {
    int[] flags = LayoutFlags.getFlags();
    int l_result = Integer.valueOf(o1.getLastRow()).compareTo(Integer.valueOf(o2.getLastRow()));
    if (flags != null) {
      if (l_result == 0) {
        l_result = Integer.valueOf(o1.getColumn()).compareTo(Integer.valueOf(o2.getColumn()));
      }
    }
    return l_result;
  }
}
