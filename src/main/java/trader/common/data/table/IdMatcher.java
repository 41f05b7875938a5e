package trader.common.data.table;

import jclient.OrderRow;
import jclient.TableRow;

/**
 * Takes the order row with the given row id.
 */
public class IdMatcher extends RowFilter {

    private final int id;

    public IdMatcher(int id) {
        this.id = id;
    }

    @Override
    public boolean accepts(TableRow row) {
        return super.accepts(row) && row instanceof OrderRow && ((OrderRow) row).getRowId() == id;
    }
}
