package portfolio;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.row.RowFilter;

/** Picks the row of the page that shows the contract. */
class PortfolioRowFilter implements RowFilter {
    private final Contract2 contract;

    PortfolioRowFilter(PortfolioContext2 page, Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public boolean matches(OrderRow row) {
        return row != null && Contract2.isSame(row.getContract(), contract);
    }
}
