package feature.pnl;

import jconnection.ConnectionListener;

import twslaunch.jconnection.ConnectionState;

class PnlConnectionListener implements ConnectionListener {
    final DailyPnLManager pnl;

    PnlConnectionListener(DailyPnLManager pnl) {
        this.pnl = pnl;
    }

    @Override
    public void onConnected() {
        
    }

    /**
     * The subscriptions are sent again once the connection is logged on (READY); the server takes
     * no request before its logon answer. onConnected does nothing on its own.
     */
    @Override
    public void onStateChanged(ConnectionState status) {
        if (status == ConnectionState.READY) {
            pnl.resubscribe();
        }
    }
}
