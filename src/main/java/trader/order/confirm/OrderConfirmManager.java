package trader.order.confirm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/**
 * Which order confirmations the user chose to skip, by confirmation key; a refresh forgets the
 * choices of the session so each confirmation is asked again.
 */
public class OrderConfirmManager implements FactoryService {
    private volatile ClientContext context;
    private final Map<String, Boolean> skipped = new ConcurrentHashMap<>();

    public OrderConfirmManager(ClientContext context) {
        this.context = context;
    }

    public void setSkipped(String key, boolean skip) {
        skipped.put(key, skip);
    }

    /** Whether the confirmation is skipped in this session. */
    public boolean isSkipped(String key) {
        return skipped.getOrDefault(key, false);
    }

    public void refresh() {
        skipped.clear();
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
