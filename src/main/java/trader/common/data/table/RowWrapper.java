package trader.common.data.table;

import jclient.OrderRow;

/**
 * A row that shows another row in a different place (for example a position shown under a
 * partition); sorting and grouping use the wrapped row.
 */
public interface RowWrapper {

    OrderRow getWrappedRow();
}
