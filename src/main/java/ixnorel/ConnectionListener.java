/*
 * Connection observer for a PnlManager: on connect, once the manager has started, it restarts the
 * manager's partition agent; alerts are ignored.
 */
package ixnorel;

import jconnection.ConnectionObserver;

import twslaunch.jconnection.ConnectionAlert;

class ConnectionListener implements ConnectionObserver {
    final PnlManager outer;

    ConnectionListener(PnlManager manager) {
	outer = manager;
    }

    @Override
    public void onAlert(ConnectionAlert alert) {
    }

    @Override
    public void onConnected() {
	final boolean f0 = ExecutionFlags.isClear();
	if (!f0 || PnlManager.isStarted(outer)) {
	    PnlManager.getPartitionAgent(outer).restart();
	}
    }
}
