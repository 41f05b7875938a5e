package jfix;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the session's connection to one server subsystem stands.
 */
public enum ConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;

    public boolean isDisconnected() {
        return this == DISCONNECTED;
    }

    public boolean isConnecting() {
        return this == CONNECTING;
    }

    public boolean isConnected() {
        return this == CONNECTED;
    }

    /** The statuses of the subsystems by name; a subsystem never reported is DISCONNECTED. */
    public static final class Registry extends ConcurrentHashMap<String, ConnectionStatus> {
        private static final long serialVersionUID = 1L;

        @Override
        public ConnectionStatus get(Object subsystem) {
            ConnectionStatus status = subsystem == null ? null : super.get(subsystem);
            return status != null ? status : DISCONNECTED;
        }
    }
}
