package trader.option.chain;

import javax.swing.JButton;

import veldaren.CheckList;

/**
 * Refresh of the expiry months dialog: its OK button is enabled only while at least one month
 * is ticked.
 */
class MonthsRefreshTask implements Runnable {
    final ExpiryMonthsDialog dialog;

    MonthsRefreshTask(ExpiryMonthsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CheckList list = ExpiryMonthsDialog.getMonthList(dialog);
        JButton ok = ExpiryMonthsDialog.dialogButtonOf(dialog);
        if (list == null || ok == null) {
            return;
        }
        ok.setEnabled(list.getSelectedValues().length > 0);
    }
}
