package jcolumn.sort;

import java.io.Serializable;

/**
 * The sort a table is in: the column sorted by and the direction. A column id of -1 means the
 * rows are unsorted.
 */
public class SortState implements Serializable {

    private static final long serialVersionUID = 1L;

    private int columnId = -1;
    private SortDirection direction = SortDirection.ASCENDING;

    public SortState() {
    }

    public SortState(int columnId, SortDirection direction) {
        this.columnId = columnId;
        this.direction = direction == null ? SortDirection.ASCENDING : direction;
    }

    public int getColumnId() {
        return columnId;
    }

    public SortDirection getDirection() {
        return direction;
    }

    public boolean isAscending() {
        return direction == SortDirection.ASCENDING;
    }
}
