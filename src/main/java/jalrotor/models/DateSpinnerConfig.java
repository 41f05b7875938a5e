package jalrotor.models;

import javax.swing.SwingUtilities;

import jconnection.ConnectionListener;

/**
 * Registered once a model request of the dialog failed for a lost connection: when the connection
 * is back, hides the dialog's connection lost banner and stops listening.
 */
class DateSpinnerConfig implements ConnectionListener {
    final AbstractModelDialog dialog;
    private boolean done;

    DateSpinnerConfig(AbstractModelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConnected() {
        restore();
    }

    @Override
    public void onReady() {
        restore();
    }

    private synchronized void restore() {
        if (done) {
            return;
        }
        done = true;
        AbstractModelDialog.getClientContext().getConnectionManager().removeListener(this);
        SwingUtilities.invokeLater(() -> AbstractModelDialog.setErrorVisibleFor(dialog, false));
    }
}
