package trader.rebalance.portfolio;

/** Clears the target percent of every row. */
class ClearTargetPctButton extends RebalanceButton {

    ClearTargetPctButton(RebalancePanel panel, String key) {
        super(panel, key);
    }

    @Override
    void onClick() {
        forEachRow(RebalanceRow::clearTarget);
    }
}
