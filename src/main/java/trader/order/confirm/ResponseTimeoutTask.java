package trader.order.confirm;

/**
 * Fires a while after the quotes of a bond confirmation arrived without a valid selection: the
 * details are shown anew and the user is asked for consent.
 */
class ResponseTimeoutTask implements Runnable {
    final BondOrderConfirmDialog dialog;

    ResponseTimeoutTask(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.destroyed()) {
            return;
        }
        dialog.refreshDetail();
        dialog.runConsentTask();
    }
}
