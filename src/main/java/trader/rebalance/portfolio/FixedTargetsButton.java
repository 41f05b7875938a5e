package trader.rebalance.portfolio;

/** Fixes the targets of every row at their current percent. */
class FixedTargetsButton extends RebalanceButton {

    FixedTargetsButton(RebalancePanel panel, String key, String tooltipKey) {
        super(panel, key, tooltipKey);
    }

    @Override
    void onClick() {
        forEachRow(RebalanceRow::applyCurrentPercent);
    }
}
