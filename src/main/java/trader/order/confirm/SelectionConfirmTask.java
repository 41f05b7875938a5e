package trader.order.confirm;

/**
 * Runs once a valid selection was made in a bond confirmation: the compliance details show it
 * and the dialog is laid out for them.
 */
class SelectionConfirmTask implements Runnable {
    final BondOrderConfirmDialog dialog;

    SelectionConfirmTask(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.destroyed()) {
            return;
        }
        dialog.refreshDetail();
        dialog.pack();
    }
}
