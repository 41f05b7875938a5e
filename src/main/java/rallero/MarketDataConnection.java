package rallero;

import jconnection.service.ServiceConnection;
import jconnection.service.ServiceName;

import twslaunch.jconnection.DisconnectReason;

/**
 * The session's connection to one market data farm, as its farm list records it. Disconnecting
 * closes the farm by design; whether it may come back on its own is kept as the reconnect flag.
 */
public class MarketDataConnection implements ServiceConnection {
    private final FarmConnectionList farms;
    private final FarmConnection connection;
    private volatile boolean reconnect = true;

    public MarketDataConnection(FarmConnectionList farms, FarmConnection connection) {
        this.farms = farms;
        this.connection = connection;
    }

    public ServiceName getFarm() {
        return connection.getFarm();
    }

    @Override
    public ServiceConnectionState getState() {
        return connection.isConnected() ? ServiceConnectionState.CONNECTED : ServiceConnectionState.DISCONNECTED;
    }

    /** Whether the farm may be connected again after it went down. */
    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /** Closes the farm by design; the farm list records it down and tells its listeners. */
    public void disconnect() {
        farms.disconnected(connection.getFarm(), DisconnectReason.DISCONNECT_BY_DESIGN);
    }

    @Override
    public String toString() {
        return connection.toString();
    }
}
