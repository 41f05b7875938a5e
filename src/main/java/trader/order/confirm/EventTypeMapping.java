package trader.order.confirm;

import jconnection.ConnectionListener;

/**
 * Closes the exit strategy confirmation when the connection to the server is lost: its orders can
 * no longer be sent in the session they were made in.
 */
class EventTypeMapping implements ConnectionListener {
    private final ExitStrategyConfirmDialog dialog;

    EventTypeMapping(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDisconnected() {
        ExitStrategyConfirmDialog.triggerCancel(dialog);
    }
}
