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
     * Every state change resubscribes. onConnected does nothing on its own.
     */
    @Override
    public void onStateChanged(ConnectionState status) {
        pnl.resubscribe();
    }
}
