package jconnection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import rallero.FarmConnectionList;

import twslaunch.jconnection.DisconnectReason;
import twslaunch.jconnection.ServiceStatus;

/**
 * Keeps the state of the server's data farms for the API clients of the gateway: which market data
 * and historical data farms are connected, inactive or down. Each change is passed on as a status
 * message to the registered API client sinks.
 */
public class ApiHandler {

    /** The farm connections by kind. */
    public static final class FarmStatus {
        private final FarmConnectionList marketDataFarms = new FarmConnectionList();
        private final FarmConnectionList historicalDataFarms = new FarmConnectionList();

        public FarmConnectionList getMarketDataFarms() {
            return marketDataFarms;
        }

        public FarmConnectionList getHistoricalDataFarms() {
            return historicalDataFarms;
        }
    }

    private final FarmStatus farmStatus = new FarmStatus();
    private final Map<ServiceName, ServiceType> types = new ConcurrentHashMap<>();
    private final List<Consumer<String>> clients = new CopyOnWriteArrayList<>();

    public FarmStatus getFarmStatus() {
        return farmStatus;
    }

    /** Records the kind of a farm; farms not recorded are taken by their name. */
    public void assign(ServiceName service, ServiceType type) {
        types.put(service, type);
    }

    /** Adds a sink of the status messages for an API client. */
    public void addClient(Consumer<String> client) {
        clients.add(client);
    }

    public void removeClient(Consumer<String> client) {
        clients.remove(client);
    }

    private FarmConnectionList listOf(ServiceName service) {
        ServiceType type = types.getOrDefault(service, ServiceType.fromName(service.getName()));
        return type == ServiceType.HISTORICAL_DATA ? farmStatus.getHistoricalDataFarms() : farmStatus.getMarketDataFarms();
    }

    public void onServiceStarted(ServiceName service) {
        listOf(service).connected(service);
        notifyClients(service + " connection is OK");
    }

    public void onServiceStatus(ServiceName service, ServiceStatus status) {
        FarmConnectionList list = listOf(service);
        if (status != null && status.isConnected()) {
            list.connected(service);
        } else {
            list.disconnected(service, status == ServiceStatus.INACTIVE
                    ? DisconnectReason.DISCONNECT_ON_INACTIVITY : DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);
        }
        notifyClients(service + " connection is " + (status == null ? ServiceStatus.BROKEN : status));
    }

    public void onServiceUpdated(ServiceName service) {
        notifyClients(service + " connection was updated");
    }

    private void notifyClients(String message) {
        for (Consumer<String> c : clients) {
            c.accept(message);
        }
    }
}
