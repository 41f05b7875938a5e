/*
 * Walks the table's rows and puts back each target the model saved for the row's contract, keeping
 * the row's own value type.
 */
package trader.rebalance.portfolio;

/** Gives every row back its saved target. */
class RestoreTargetsButton extends RebalanceButton {

    RestoreTargetsButton(RebalancePanel panel, String key) {
        super(panel, key);
    }

    @Override
    void onClick() {
        PortfolioTableModel model = panel.getPortfolioModel();
        forEachRow(row -> {
            // Rows with no contract, or no saved target for it, keep their current target.
            jcolumn.portfolio.PortfolioTarget saved = row.getPosition() == null ? null : model.getSavedTarget(row.getPosition());
            if (saved != null) {
                row.setTarget(saved, row.getValueType());
            }
        });
    }
}
