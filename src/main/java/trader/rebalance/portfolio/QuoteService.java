package trader.rebalance.portfolio;

import javax.swing.JOptionPane;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderCreatedCallback;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Sends the cash order of a rebalance row made from an interactive table: the user confirms the
 * order first, and a notice instead of an order is shown as a warning.
 */
class QuoteService implements OrderCreatedCallback {
    final CurrencyRebalanceRow row;

    QuoteService(CurrencyRebalanceRow row) {
        this.row = row;
    }

    @Override
    public void orderCreated(Order order, String notice) {
        java.awt.Window parent = row.getTable().getParentWindow();
        if (notice != null || order == null) {
            StringUtils.showWarning(parent, notice != null ? notice : Language.get("Order_Not_Created"));
            return;
        }
        int answer = JOptionPane.showConfirmDialog(parent, order.getDescription(), Language.get("Transmit_Order"),
                JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            ClientContext.getInstance().getOrderRouter().submit(order, null);
            row.refreshRow();
        }
    }
}
