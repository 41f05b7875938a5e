/*
 * Orders cells by last column, ascending, and, while LayoutFlags.getFlags() returns an array,
 * breaks ties by row so cells ending in one column sort top to bottom.
 */
package veldaren.layout;

import java.util.Comparator;

class ColumnOrderComparator implements Comparator<Cell> {
  final LayoutFlags owner;
  ColumnOrderComparator(LayoutFlags owner) {
    super();
    this.owner = owner;
  }
  @Override
  public int compare(Cell o1, Cell o2) {
    int[] flags = LayoutFlags.getFlags();
    int l_result = Integer.valueOf(o1.getLastColumn()).compareTo(Integer.valueOf(o2.getLastColumn()));
    if (flags != null) {
      if (l_result == 0) {
        l_result = Integer.valueOf(o1.getRow()).compareTo(Integer.valueOf(o2.getRow()));
      }
    }
    return l_result;
  }
}
