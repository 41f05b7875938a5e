package trader.order.confirm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel of the order confirmation, also bound to Escape: closes the dialog without confirming,
 * unless Cancel is disabled or the dialog is already closing.
 */
class OrderSelectorSource extends AbstractAction {
    final OrderConfirmDialog dialog;

    OrderSelectorSource(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!OrderConfirmDialog.getCancelButton(dialog).isEnabled()) {
            return;
        }
        if (OrderConfirmDialog.getCloseRequested(dialog).compareAndSet(false, true)) {
            OrderConfirmDialog.closeDialog(dialog);
        }
    }
}
