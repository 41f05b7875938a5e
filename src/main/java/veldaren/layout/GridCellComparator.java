/*
 * Sorts GridCell values in reading order: by row index first, and by column index only when the
 * rows are equal, so one row's cells come out in ascending column order.
 */
package veldaren.layout;

import java.util.Comparator;

class GridCellComparator implements Comparator<GridCell> {

    final AccessMarkerB grid;

    GridCellComparator(AccessMarkerB grid) {
        this.grid = grid;
    }

    @Override
    public int compare(GridCell c1, GridCell c2) {
        int result = Integer.valueOf(c1.getRowIndex()).compareTo(c2.getRowIndex());
        if (result == 0) {
            result = Integer.valueOf(c1.getColumnIndex()).compareTo(c2.getColumnIndex());
        }
        return result;
    }
}
