package twslaunch.jconnection;

/**
 * A change of a connection: which account and service it belongs to and, for a lost
 * connection, why and the error that caused it.
 */
public class ConnectionEvent {

    private final String accountId;
    private final Object serviceInfo;
    private final DisconnectReason reason;
    private final Exception error;

    public ConnectionEvent(String accountId, Object serviceInfo, DisconnectReason reason, Exception error) {
        this.accountId = accountId;
        this.serviceInfo = serviceInfo;
        this.reason = reason == null ? DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS : reason;
        this.error = error;
    }

    public String getAccountId() {
        return accountId;
    }

    public Object getServiceInfo() {
        return serviceInfo;
    }

    public DisconnectReason getDisconnectReason() {
        return reason;
    }

    public Exception getError() {
        return error;
    }

    public boolean isConnected() {
        return !reason.isDisconnected();
    }

    @Override
    public String toString() {
        return "ConnectionEvent[" + accountId + " " + serviceInfo + " " + reason + (error == null ? "" : " " + error) + "]";
    }
}
