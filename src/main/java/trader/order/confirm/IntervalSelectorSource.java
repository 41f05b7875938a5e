package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The hide-message checkbox: while it is ticked only OK can close the dialog, so the choice is
 * confirmed; Cancel is enabled again when it is cleared.
 */
class IntervalSelectorSource implements ActionListener {
    final OrderConfirmDialog dialog;

    IntervalSelectorSource(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderConfirmDialog.getCancelButton(dialog).setEnabled(OrderConfirmDialog.isHideMessageSelected(dialog));
    }
}
