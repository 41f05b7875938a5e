package feature.blotter;

import jclient.ClientContext;
import jclient.CustomTable;
import jclient.Order;
import jclient.OrderRow;

import trader.action.OrderActionTarget;

/** What a blotter's cancel column does when it is clicked. */
public interface CancelAction {

    /** Asks the server to cancel the orders selected in the target's table that are still open. */
    CancelAction SELECTED_ORDERS = target -> {
        if (target == null || !target.isCancelable()) {
            return;
        }
        CustomTable table = target.getCustomTable();
        if (table == null) {
            return;
        }
        for (OrderRow row : table.getSelectedRowObjectsList()) {
            Order order = row == null ? null : row.getOrder();
            if (order != null && !order.isFinal()) {
                ClientContext.getInstance().getOrderRouter().cancel(order, target.getOrderKind());
            }
        }
    };

    void perform(OrderActionTarget target);
}
