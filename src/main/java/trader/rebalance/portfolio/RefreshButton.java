/*
 * A click only reloads the panel; the base class then updates totals and button states.
 */
package trader.rebalance.portfolio;

/** Refreshes the panel. */
class RefreshButton extends RebalanceButton {

    RefreshButton(RebalancePanel panel, String key) {
        super(panel, key);
    }

    @Override
    void onClick() {
        panel.refresh();
    }
}
