package solleza;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The clients of the historical market data service that send through their own connection, by key. */
public class HmdsClientRegistry {

    private final Map<String, BaseHmdsDataClient> clients = new ConcurrentHashMap<>();

    /** Keeps the client under the key, in place of one registered before under it. */
    public void register(String key, BaseHmdsDataClient client) {
        if (key != null && client != null) {
            clients.put(key, client);
        }
    }

    /** Forgets the client registered under the key. */
    public void unregister(String key) {
        if (key != null) {
            clients.remove(key);
        }
    }

    /** The client of the key; null when none is registered under it. */
    public BaseHmdsDataClient get(String key) {
        return key == null ? null : clients.get(key);
    }
}
