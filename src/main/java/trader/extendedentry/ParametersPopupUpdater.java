package trader.extendedentry;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderChangeListener;

import qmor.orders.ConnectorPopup;

/**
 * Keeps an order's parameters popup in step with the order: on each change the popup is
 * repainted, and once the order is completed the popup is closed. Also serves as the tag of
 * package constructors that lead to private ones (passed as null there).
 */
class ParametersPopupUpdater implements OrderChangeListener {

    private final AdditionalParametersPopup popups;

    ParametersPopupUpdater(AdditionalParametersPopup popups) {
        this.popups = popups;
    }

    @Override
    public void orderChanged(Order order) {
        if (order == null || popups == null) {
            return;
        }
        Runnable update = () -> {
            ConnectorPopup window = popups.getPopup((int) order.getOrderId());
            if (window == null) {
                return;
            }
            if (order.isCompleted()) {
                window.dispose();
            } else {
                window.repaint();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }
}
