package trader.rebalance.portfolio;

import jclient.TableRow;

/**
 * The summary row at the top of a portfolio's table: its data is the table's tracker, whose net
 * liquidation and weight totals the columns show.
 */
class FinancialsPeriod extends TableRow {
    final PortfolioRowTableModel owner;

    FinancialsPeriod(PortfolioRowTableModel owner) {
        super(SUMMARY_ROW);
        this.owner = owner;
        setRowTable(owner);
    }

    @Override
    public Object getData() {
        return owner.getModel();
    }

    @Override
    public Object getRowData() {
        return owner.getModel();
    }
}
