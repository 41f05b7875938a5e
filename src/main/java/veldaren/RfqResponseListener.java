package veldaren;

import javax.swing.SwingUtilities;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

/**
 * Hands the server's contract answer for the dialog's request to the dialog, on the event thread,
 * while the dialog is still open.
 */
class RfqResponseListener implements PortfolioTableListener {

    private final OneStepRfqDialog dialog;

    RfqResponseListener(OneStepRfqDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void process(SecdefResponse response) {
        Runnable handle = () -> {
            if (dialog.isDisplayable()) {
                OneStepRfqDialog.onContracts(dialog, response);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            handle.run();
        } else {
            SwingUtilities.invokeLater(handle);
        }
    }
}
