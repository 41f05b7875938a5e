package feature.blotter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * Follows the selection of a blotter table for its template: a template applied to the selected
 * orders only is worked out again once the selection settles.
 */
class AlgoSelectionListener implements ListSelectionListener {

    private final TemplaterTable<?> table;

    AlgoSelectionListener(TemplaterTable<?> table) {
        this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        BlotterModel2 model = table.getModel();
        if (model != null && model.getSettings() != null && model.getWhichOrders() == WhichOrders.SELECTED_ORDERS_ONLY) {
            model.refresh();
        }
    }
}
