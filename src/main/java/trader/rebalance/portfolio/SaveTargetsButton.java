/*
 * Stores each row's target in the table model under its contract, then animates the save button as
 * feedback.
 */
package trader.rebalance.portfolio;

/** Saves the target of every row that has one. */
class SaveTargetsButton extends RebalanceButton {

    SaveTargetsButton(RebalancePanel panel, String key, String tooltipKey) {
        super(panel, key, tooltipKey);
    }

    @Override
    void onClick() {
        PortfolioTableModel model = panel.getPortfolioModel();
        forEachRow(row -> {
            // Rows with no target or no contract are skipped, so anything saved earlier for them
            // is left as it was.
            if (row.hasTarget() && row.getPosition() != null) {
                model.saveTarget(row.getPosition(), row.getTarget());
            }
        });
        panel.animateSaveTargetsButton();
    }
}
