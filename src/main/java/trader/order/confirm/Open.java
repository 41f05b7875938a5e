package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the order confirmation: keeps the user's choice to hide the message in future and closes
 * the dialog, once only.
 */
class Open implements ActionListener {
    final OrderConfirmDialog dialog;

    Open(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!OrderConfirmDialog.getCloseRequested(dialog).compareAndSet(false, true)) {
            return;
        }
        if (OrderConfirmDialog.getHideMessageCheckBox(dialog).isSelected()) {
            OrderConfirmDialog.getSession().settings().setHideConfirmMessage(true);
        }
        OrderConfirmDialog.closeDialog(dialog);
    }
}
