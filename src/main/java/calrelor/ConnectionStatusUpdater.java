/*
 * Runnable that captures one service-status report (the connection, its class name and the status)
 * and, when run, hands it to the frame's status panel.
 */
package calrelor;

import rallero.AllServiceStatus;

class ConnectionStatusUpdater implements Runnable {
    final IGatewayUserInterface.GatewayConnection connection;
    final String connectionClassName;
    final AllServiceStatus status;
    final GatewayFrame fx;

    ConnectionStatusUpdater(GatewayFrame fx, IGatewayUserInterface.GatewayConnection connection, String connectionClassName, AllServiceStatus status) {
        this.fx = fx;
        this.connection = connection;
        this.connectionClassName = connectionClassName;
        this.status = status;
    }

    /**
     * All three values are final, so the status panel receives exactly the report given at
     * construction, whichever thread runs this.
     */
    @Override
    public void run() {
        fx.getStatusPanel().onServiceStatus(connection,connectionClassName,status);
    }
}
