package solleza;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The historical data clients of the session by client id, the first part of the request ids
 * their queries are answered under.
 */
public class DataClientRegistry {

    private final Map<String, AbstractHmdsDataClient> clients = new ConcurrentHashMap<>();

    /** Keeps the client under the id, in place of one registered before under it. */
    public void register(String clientId, AbstractHmdsDataClient client) {
        clients.put(clientId, client);
    }

    /** Forgets the client registered under the id; answers to its queries then reach no client. */
    public void unregister(String clientId) {
        if (clientId != null) {
            clients.remove(clientId);
        }
    }

    /** The client of the id; null when none is registered under it. */
    public AbstractHmdsDataClient get(String clientId) {
        return clients.get(clientId);
    }
}
