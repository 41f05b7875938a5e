package trader.option.data;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.VolatilitySensitiveTickerColumn;

import jtable.row.BaseRowTable;

/** Table model of an option chain: one row per strike, calls and puts side by side. */
public abstract class OptionDataRowView extends BaseRowTable {

    /** Whether the chain shows a column whose values follow the volatility setting. */
    public boolean showsVolatility() {
        Columns columns = columns();
        if (columns == null) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (column instanceof VolatilitySensitiveTickerColumn) {
                return true;
            }
        }
        return false;
    }

    /** Same as collectRows: hands the chain's rows to the collector. */
    public void a(jclient.RowCollector collector) {
        collectRows(collector);
    }
}
