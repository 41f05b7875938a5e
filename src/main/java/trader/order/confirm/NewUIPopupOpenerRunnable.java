package trader.order.confirm;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import feature.ui.popup.NewUIPopup;

import ji18n.Language;

/**
 * Runs once the dialog has been shown for a moment. When all warnings are already in view, OK is
 * enabled at once; otherwise a hint next to OK asks the user to read to the end, and OK is enabled
 * as soon as the messages are scrolled to their end.
 */
class NewUIPopupOpenerRunnable implements Runnable {
    final OrderConfirmDialog dialog;

    NewUIPopupOpenerRunnable(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        if (!dialog.isDisplayable()) {
            return;
        }
        final JButton ok = OrderConfirmDialog.getOkButton(dialog);
        if (OrderConfirmDialog.isScrolledToEnd(dialog)) {
            ok.setEnabled(true);
            return;
        }
        final JScrollBar bar = OrderConfirmDialog.getScrollPane(dialog).getVerticalScrollBar();
        bar.addAdjustmentListener(e -> {
            if (OrderConfirmDialog.isScrolledToEnd(dialog)) {
                ok.setEnabled(true);
                NewUIPopup shown = OrderConfirmDialog.getPopup(dialog);
                if (shown != null) {
                    shown.hideNow(false);
                }
            }
        });
        showHint(dialog);
    }

    /** Shows the read-to-the-end hint beside the disabled OK button, replacing an earlier one. */
    static void showHint(OrderConfirmDialog dialog) {
        final JButton ok = OrderConfirmDialog.getOkButton(dialog);
        if (ok.isEnabled() || !ok.isShowing()) {
            return;
        }
        NewUIPopup previous = OrderConfirmDialog.getPopup(dialog);
        if (previous != null) {
            previous.hideNow(false);
        }
        JLabel text = new JLabel(Language.getText("Confirm_Scroll_To_Enable"));
        text.setFont(dialog.getFont());
        NewUIPopup popup = new NewUIPopup(dialog, ok, text, new java.awt.Point(0, ok.getHeight() / 2));
        OrderConfirmDialog.setPopup(dialog, popup).showWithDelays(NewUIPopup.SHOW_DELAY, NewUIPopup.HIDE_DELAY_SHORT);
    }
}
