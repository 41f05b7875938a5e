/*
 * Shows an always-on-top closable message dialog owned by the gateway frame, then checks the
 * cutoff version through ApplicationFactory if the hub reports a connection.
 */
package calrelor;

import jclient.login.ClosableMessageDialog;

import trader.common.factory.ApplicationFactory;

class ShowLoginDialogTask implements Runnable {
    final GatewayLogonHandler owner;

    ShowLoginDialogTask(final GatewayLogonHandler owner) {
        this.owner = owner; 
    }

    @Override
    public void run() {
        final ClosableMessageDialog dialog = new ClosableMessageDialog( GatewayAdapter.getFrame());
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        if (GatewayAdapter.getConfig().isConnected()) {
            ApplicationFactory.checkCutoffVersion();
        }
    }
}
