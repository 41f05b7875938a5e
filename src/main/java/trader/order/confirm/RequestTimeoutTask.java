package trader.order.confirm;

/**
 * Fires when the quotes requested for a bond confirmation did not arrive in time: the user is
 * asked for consent without them.
 */
class RequestTimeoutTask implements Runnable {
    final BondOrderConfirmDialog dialog;

    RequestTimeoutTask(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.destroyed()) {
            dialog.runConsentTask();
        }
    }
}
