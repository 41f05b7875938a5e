package trader.rebalance.portfolio;

/** Loads the positions of the selected account's model, then refreshes the panel. */
class FromModelButton extends RebalanceButton {

    FromModelButton(RebalancePanel panel, String key, String tooltipKey) {
        super(panel, key, tooltipKey);
    }

    @Override
    void onClick() {
        panel.getController().getRebalanceData().requestModelPositions(panel, panel::refresh);
    }
}
