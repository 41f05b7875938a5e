package rallero;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jconnection.service.ServiceName;

import twslaunch.jconnection.DisconnectReason;

/**
 * The connections to the farms of one kind (market data or historical data). Changes are passed
 * to the registered listeners and recorded as the overall {@link AllServiceStatus}.
 */
public class FarmConnectionList {
    private final List<FarmConnection> connections = new CopyOnWriteArrayList<>();
    private final List<FarmListener> listeners = new CopyOnWriteArrayList<>();

    /** The connections in the order the farms were first seen. */
    public List<FarmConnection> getConnections() {
        return new ArrayList<>(connections);
    }

    public FarmConnection find(ServiceName farm) {
        for (FarmConnection c : connections) {
            if (c.getFarm().equals(farm)) {
                return c;
            }
        }
        return null;
    }

    private synchronized FarmConnection getOrAdd(ServiceName farm) {
        FarmConnection c = find(farm);
        if (c == null) {
            c = new FarmConnection(farm);
            connections.add(c);
        }
        return c;
    }

    public void addListener(FarmListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FarmListener listener) {
        listeners.remove(listener);
    }

    /** The farm's connection came up. */
    public void connected(ServiceName farm) {
        getOrAdd(farm).setConnected();
        changed();
    }

    /** The farm's connection went down for the reason given. */
    public void disconnected(ServiceName farm, DisconnectReason reason) {
        getOrAdd(farm).setDisconnected(reason);
        changed();
    }

    /** The connection to the server was lost: every farm is down with it. */
    public void disconnectAll(DisconnectReason reason) {
        for (FarmConnection c : connections) {
            c.setDisconnected(reason);
        }
        AllServiceStatus.setCurrentStatus(getStatus());
        for (FarmListener l : listeners) {
            l.disconnected(reason);
        }
    }

    /** The state of these farms taken together. */
    public AllServiceStatus getStatus() {
        int up = 0;
        int inactive = 0;
        int down = 0;
        for (FarmConnection c : connections) {
            if (c.isConnected()) {
                up++;
            } else if (c.isInactive()) {
                inactive++;
            } else {
                down++;
            }
        }
        return AllServiceStatus.of(up, inactive, down);
    }

    public boolean isEmpty() {
        return connections.isEmpty();
    }

    private void changed() {
        AllServiceStatus.setCurrentStatus(getStatus());
        for (FarmListener l : listeners) {
            l.connectionsChanged();
        }
    }
}
