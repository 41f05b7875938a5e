package portfolio;

import jclient.OrderRow;

import jtable.row.RowFilter;

/** Picks the cash row of the page with the key. */
class CashRowMatcher implements RowFilter {
    private final String key;

    CashRowMatcher(PortfolioContext2 page, String key) {
        this.key = key;
    }

    @Override
    public boolean matches(OrderRow row) {
        return row instanceof ActivityRow && key != null && key.equals(((ActivityRow) row).getRowKey());
    }
}
