package jconnection;

import twslaunch.jconnection.DisconnectReason;

/**
 * The socket session a login runs on. Its channel is the connection to the server; disconnecting
 * closes that channel and tells its listeners why.
 */
public class SessionConnection {

    private final Connection channel;

    public SessionConnection(Connection channel) {
        this.channel = channel;
    }

    /** The socket connection to the server. */
    public Connection getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    /** Closes the given channel of this session for the reason given. */
    public void disconnect(Connection channel, DisconnectReason reason) {
        Connection target = channel != null ? channel : this.channel;
        target.disconnect(reason);
    }

    @Override
    public String toString() {
        return "SessionConnection[" + channel + "]";
    }
}
