package feature.awaypta;

import javax.swing.SwingUtilities;

import jclient.ExecutionContract;
import jclient.Order;
import jclient.OrderCreatedCallback;
import jclient.OrderCreator;

import jutils.StringUtils;

/**
 * Receives the allocation order built for an away execution and opens the allocation dialog for
 * it on the event thread; a failure is shown in the window.
 */
class AllocationCallback implements OrderCreatedCallback {
    final AwayPtaWindow window;
    final int quantity;
    final AwayPtaOrderRow row;
    final OrderCreator creator;
    final ExecutionContract contract;

    AllocationCallback(AwayPtaWindow window, int quantity, AwayPtaOrderRow row, OrderCreator creator, ExecutionContract contract) {
        this.window = window;
        this.quantity = quantity;
        this.row = row;
        this.creator = creator;
        this.contract = contract;
    }

    @Override
    public void orderCreated(Order order, String notice) {
        SwingUtilities.invokeLater(() -> {
            if (order == null) {
                StringUtils.showError(window, StringUtils.isEmpty(notice)
                        ? "Unable to create the allocation order for " + contract : notice);
            } else {
                window.showAllocationDialog(row, order);
            }
        });
    }
}
