package solleza;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twslaunch.jconnection.DisconnectReason;

/**
 * The clients told of the state of the connection to the historical market data service: lost,
 * suspended or back. Each client hears it on its own callback executor.
 */
public class HmdsConnectionListeners {

    private final List<BaseHmdsDataClient> clients = new CopyOnWriteArrayList<>();

    public void add(BaseHmdsDataClient client) {
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public void remove(BaseHmdsDataClient client) {
        clients.remove(client);
    }

    public boolean contains(BaseHmdsDataClient client) {
        return clients.contains(client);
    }

    /** The connection was lost. */
    public void fireDisconnected(DisconnectReason reason) {
        for (BaseHmdsDataClient client : clients) {
            client.getCallbackExecutor().execute(() -> client.onDisconnected(reason));
        }
    }

    /** The service suspended the queries. */
    public void fireSuspended() {
        for (BaseHmdsDataClient client : clients) {
            client.getCallbackExecutor().execute(client::onSuspended);
        }
    }

    /** The connection is back. */
    public void fireReconnected() {
        for (BaseHmdsDataClient client : clients) {
            client.getCallbackExecutor().execute(client::onReconnected);
        }
    }
}
