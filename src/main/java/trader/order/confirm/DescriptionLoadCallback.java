package trader.order.confirm;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Once the description of an order's contract arrived, the order's section of the exit strategy
 * confirmation shows it and the dialog takes its new size.
 */
class DescriptionLoadCallback implements DataCallback {
    private final ExitStrategyConfirmDialog dialog;
    private final DescriptionPanelBase panel;

    DescriptionLoadCallback(ExitStrategyConfirmDialog dialog, DescriptionPanelBase panel) {
        this.dialog = dialog;
        this.panel = panel;
    }

    @Override
    public void onData(Contract2 contract) {
        SwingUtilities.invokeLater(() -> {
            panel.onDataChanged();
            if (dialog.isDisplayable()) {
                dialog.pack();
            }
        });
    }

    @Override
    public void onError(String message) {
        // the section keeps the order's line as it is
    }
}
