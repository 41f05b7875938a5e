package twslaunch.jclient;

/**
 * What the gateway knows of the client it serves: the client's address, since when it is
 * connected, and how many messages it sent.
 */
public class ClientView {

    private volatile String address = "";
    private volatile long connectedSince;
    private volatile long messageCount;

    /** The client connected from the address. */
    public synchronized void connected( String clientAddress) {
        address = clientAddress == null ? "" : clientAddress;
        connectedSince = System.currentTimeMillis();
        messageCount = 0;
    }

    public synchronized void disconnected() {
        connectedSince = 0;
    }

    public boolean isConnected() {
        return connectedSince != 0;
    }

    public String getAddress() {
        return address;
    }

    /** Milliseconds since the epoch when the client connected; 0 while none is. */
    public long getConnectedSince() {
        return connectedSince;
    }

    public synchronized void countMessage() {
        messageCount++;
    }

    public long getMessageCount() {
        return messageCount;
    }

    @Override
    public String toString() {
        return isConnected() ? "client " + address + " (" + messageCount + " messages)" : "no client";
    }
}
