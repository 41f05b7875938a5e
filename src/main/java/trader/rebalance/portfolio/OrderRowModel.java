package trader.rebalance.portfolio;

/** Refreshes the values (and with them the min and max) of every row. */
class OrderRowModel extends RebalanceButton {

    OrderRowModel(RebalancePanel panel, String key) {
        super(panel, key);
    }

    @Override
    void onClick() {
        forEachRow(row -> row.refreshValues(true));
        panel.getPortfolioModel().refreshTotals();
    }
}
