package portfolio;

import java.util.ArrayList;
import java.util.List;

import jclient.OrderRow;
import jclient.RowUpdateMode;

/**
 * Held while a page rebuilds its rows: in the paused mode the rows being replaced stop following
 * live updates at once rather than when they are dropped.
 */
class RowUpdateGuard {
    private final List<OrderRow> rows;

    RowUpdateGuard(List<OrderRow> rows, RowUpdateMode mode) {
        this.rows = new ArrayList<>(rows);
        if (mode == RowUpdateMode.PAUSED) {
            for (OrderRow row : this.rows) {
                row.unsubscribe();
            }
        }
    }

    /** The rebuild is over: the old rows are let go. */
    public void destroy() {
        rows.clear();
    }
}
