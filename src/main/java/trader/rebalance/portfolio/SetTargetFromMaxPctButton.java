package trader.rebalance.portfolio;

/** Sets the target of every row to its full (maximum) percent. */
class SetTargetFromMaxPctButton extends RebalanceButton {

    SetTargetFromMaxPctButton(RebalancePanel panel, String key) {
        super(panel, key);
    }

    @Override
    void onClick() {
        forEachRow(RebalanceRow::setFullTarget);
    }
}
