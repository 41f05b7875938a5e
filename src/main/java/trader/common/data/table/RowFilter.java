package trader.common.data.table;

import jclient.OrderRow;
import jclient.TableRow;

/**
 * Picks rows of a table. The base filter takes the rows of one row type (TableRow.REGULAR_ROW
 * and so on), or of every type when made with ANY_TYPE; subclasses narrow it further.
 */
public class RowFilter {

    /** Row type that stands for every type. */
    public static final int ANY_TYPE = -1;

    private final int rowType;

    public RowFilter() {
        this(ANY_TYPE);
    }

    public RowFilter(int rowType) {
        this.rowType = rowType;
    }

    public int getRowType() {
        return rowType;
    }

    /** Whether the filter takes the row; null rows are never taken. */
    public boolean accepts(TableRow row) {
        return row != null && (rowType == ANY_TYPE || row.getRowType() == rowType);
    }

    /** The same test for an order row. */
    public boolean matches(OrderRow row) {
        return accepts(row);
    }
}
