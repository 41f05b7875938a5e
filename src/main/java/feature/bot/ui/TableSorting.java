package feature.bot.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How a bot table is sorted: the columns it may be sorted by, and the column and direction in
 * use. A new sorting sorts by no column, so rows keep their order.
 */
public class TableSorting {
    private final List<TableColumn> columns;
    private int sortColumn = -1;
    private boolean ascending = true;

    public TableSorting(List<TableColumn> columns) {
        this.columns = new ArrayList<>(columns);
    }

    public List<TableColumn> getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /** The index of the column sorted by, or -1 for none. */
    public int getSortColumn() {
        return sortColumn;
    }

    public boolean isAscending() {
        return ascending;
    }

    /** Sorts by the column; an index outside the columns sorts by none. */
    public void sortBy(int column, boolean ascendingOrder) {
        this.sortColumn = column >= 0 && column < columns.size() ? column : -1;
        this.ascending = ascendingOrder;
    }
}
