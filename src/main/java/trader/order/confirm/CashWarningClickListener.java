package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the cash-quantity warning when it has no link of its own run the dialog's window
 * action.
 */
class CashWarningClickListener extends MouseAdapter {
    final OrderConfirmDialog dialog;

    CashWarningClickListener(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        OrderConfirmDialog.getActionHandler(dialog)
                .actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "open"));
    }
}
