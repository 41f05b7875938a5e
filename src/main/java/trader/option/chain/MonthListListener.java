package trader.option.chain;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Watches the month list of the expiry months dialog; any change schedules the dialog's refresh.
 */
class MonthListListener implements ListDataListener {
    final ExpiryMonthsDialog dialog;

    MonthListListener(ExpiryMonthsDialog dialog) {
        this.dialog = dialog;
    }

    public void intervalAdded(ListDataEvent e) {
        ExpiryMonthsDialog.requestRefresh(dialog);
    }

    public void intervalRemoved(ListDataEvent e) {
        ExpiryMonthsDialog.requestRefresh(dialog);
    }

    public void contentsChanged(ListDataEvent e) {
        ExpiryMonthsDialog.requestRefresh(dialog);
    }
}
