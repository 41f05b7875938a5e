/*
 * Sorts grid cells into reading order: by row, ascending, then, while LayoutFlags.getFlags()
 * returns an array, by the column that useColumn reports within the same row.
 */
package veldaren.layout;

import java.util.Comparator;

class GridCellComparator2 implements Comparator<GridCell> {
  final AccessMarkerB owner;
  GridCellComparator2(AccessMarkerB owner) {
    super();
    this.owner = owner;
  }
  @Override
  public int compare(GridCell o1, GridCell o2) {
    int[] flags = LayoutFlags.getFlags();
    int l_result = Integer.valueOf(o1.getRow()).compareTo(Integer.valueOf(o2.getRow()));
    if (flags != null) {
      if (l_result == 0) {
        l_result = Integer.valueOf(o1.useColumn()).compareTo(Integer.valueOf(o2.useColumn()));
      }
    }
    return l_result;
  }
}
