package veldaren;

import jalrotor.models.Callback;

import jclient.Order;

/**
 * Redraws the algorithm combo's popup once the order it lists types for was updated by the
 * server; an answer for an order the combo no longer edits is ignored.
 */
class OrderRefreshCallback implements Callback<Order> {
    private final AlgorithmComboBox combo;
    private final Order order;

    OrderRefreshCallback(AlgorithmComboBox combo, Order order) {
        this.combo = combo;
        this.order = order;
    }

    @Override
    public void execute(Order updated) {
        if (combo.getPanel() == null || combo.getPanel().getOrder() != order) {
            return;
        }
        AlgorithmComboBox.repaintLaterOf(combo);
    }
}
