package trader.order.confirm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import feature.ui.popup.NewUIPopup;

/**
 * Pointing at the disabled OK button shows again why it is disabled; leaving it hides the hint.
 */
class OpenOnMouseHoverAdapter extends MouseAdapter {
    final OrderConfirmDialog dialog;

    OpenOnMouseHoverAdapter(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!OrderConfirmDialog.getOkButton(dialog).isEnabled()) {
            NewUIPopupOpenerRunnable.showHint(dialog);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        NewUIPopup popup = OrderConfirmDialog.getPopup(dialog);
        if (popup != null) {
            popup.hideNow(true);
        }
    }
}
