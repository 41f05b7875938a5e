package trader.order.confirm;

import feature.configure.plugins.generic.ConfigTreeNode;

/**
 * The dialog's window action: opens the order presets configuration, where cash-quantity orders
 * are set up, in front of the dialog.
 */
class RestrictionsColumn implements Runnable {
    final OrderConfirmDialog dialog;

    RestrictionsColumn(OrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        OrderConfirmDialog.getSession().getConfigurator().open(ConfigTreeNode.DEFAULT_ORDER_SETTINGS_TAG, dialog);
    }
}
