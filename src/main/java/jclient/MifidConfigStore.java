package jclient;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import trader.cm.MifidConfig;

/**
 * The MiFID configurations of the session's accounts, each loaded from the server once, on first
 * use. A load that failed is dropped, so the next use asks again.
 */
public class MifidConfigStore {

    private final MifidService service;
    private final Map<String, CompletableFuture<MifidConfig>> loads = new ConcurrentHashMap<>();

    public MifidConfigStore( MifidService service) {
        this.service = service;
    }

    /** The configuration of the order's account; completes when the server has sent it. */
    public CompletableFuture<MifidConfig> load( Order order) {
        String account = order == null || order.getAccountCode() == null ? "" : order.getAccountCode();
        CompletableFuture<MifidConfig> load = loads.get( account);
        if ( load == null) {
            CompletableFuture<MifidConfig> created = service.loadFor( order).thenApply( values -> new MifidConfig( account, values));
            load = loads.putIfAbsent( account, created);
            if ( load == null) {
                load = created;
                created.whenComplete( ( config, error) -> {
                    if ( error != null) {
                        loads.remove( account, created);
                    }
                });
            }
        }
        return load;
    }

    /**
     * Whether the order's account asks for a MiFID decision maker: its configuration is loaded
     * and offers decision makers.
     */
    public boolean needsConfig( Order order) {
        if ( order == null) {
            return false;
        }
        MifidConfig config = load( order).getNow( null);
        return config != null && config.getValues() != null && !config.getValues().getDecisionMakers().isEmpty();
    }
}
