package rallero;

import jconnection.service.ServiceName;

import twslaunch.jconnection.DisconnectReason;

/**
 * The connection to one data farm: whether it is up and, when it is not, why it went down.
 */
public class FarmConnection {
    private final ServiceName farm;
    private volatile boolean connected;
    private volatile DisconnectReason disconnectReason = DisconnectReason.DISCONNECT_BY_DESIGN;
    private volatile long changedAt = System.currentTimeMillis();

    public FarmConnection(ServiceName farm) {
        this.farm = farm;
    }

    public ServiceName getFarm() {
        return farm;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Why the farm is down; DISCONNECT_NO_DISCONNECT_STATUS while it is up. */
    public DisconnectReason getDisconnectReason() {
        return connected ? DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS : disconnectReason;
    }

    /** A disconnected farm that was only closed for lack of activity and comes back on demand. */
    public boolean isInactive() {
        return !connected && disconnectReason == DisconnectReason.DISCONNECT_ON_INACTIVITY;
    }

    public long getChangedAt() {
        return changedAt;
    }

    void setConnected() {
        connected = true;
        changedAt = System.currentTimeMillis();
    }

    void setDisconnected(DisconnectReason reason) {
        connected = false;
        disconnectReason = reason == null ? DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE : reason;
        changedAt = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return farm.getName() + (connected ? " connected" : " " + getDisconnectReason().getDescription());
    }
}
