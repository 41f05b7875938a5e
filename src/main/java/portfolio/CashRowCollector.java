package portfolio;

import feature.activitymonitor.ui.ActivityRow;

import java.util.List;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.row.RowFilter;

/** Walks all rows of the page and collects its cash rows into the list; it matches none. */
class CashRowCollector implements RowFilter {
    private final List<TableRow> rows;

    CashRowCollector(PortfolioContext2 page, List<TableRow> rows) {
        this.rows = rows;
    }

    @Override
    public boolean matches(OrderRow row) {
        if (row instanceof ActivityRow) {
            rows.add(row);
        }
        return false;
    }
}
