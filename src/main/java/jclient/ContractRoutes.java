package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/**
 * The same contract on other exchanges (its routes, e.g. SMART for a directly routed one). A
 * route is loaded through the session's contract loader when first asked for; until then it is
 * the placeholder contract.
 */
public class ContractRoutes {

    private final Contract2 owner;
    private final Map<String, Contract2> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Consumer<Contract2>>> waiting = new ConcurrentHashMap<>();

    public ContractRoutes(Contract2 owner) {
        this.owner = owner;
    }

    private static String keyOf(String exchange) {
        return exchange == null ? "" : exchange.toUpperCase();
    }

    /** The contract on the exchange: the owner for its own exchange, the placeholder while not loaded. */
    public Contract2 getRoute(String exchange) {
        if (exchange != null && exchange.equalsIgnoreCase(owner.getExchange())) {
            return owner;
        }
        Contract2 route = routes.get(keyOf(exchange));
        return route != null ? route : Contract2.PLACEHOLDER;
    }

    public boolean hasRoute(String exchange) {
        return !Contract2.isPlaceholder(getRoute(exchange));
    }

    /** Keeps the route the server gave and tells those waiting for it. */
    public void putRoute(String exchange, Contract2 route) {
        if (Contract2.isNull(route)) {
            return;
        }
        routes.put(keyOf(exchange), route);
        List<Consumer<Contract2>> listeners = waiting.remove(keyOf(exchange));
        if (listeners != null) {
            for (Consumer<Contract2> listener : listeners) {
                listener.accept(route);
            }
        }
    }

    /**
     * Loads the route when it is not known yet; the listener is told once it is (at once when it
     * is known). One load is sent however many ask while it runs.
     */
    public void requestRoute(String exchange, Consumer<Contract2> listener) {
        Contract2 known = getRoute(exchange);
        if (!Contract2.isPlaceholder(known)) {
            if (listener != null) {
                listener.accept(known);
            }
            return;
        }
        String key = keyOf(exchange);
        boolean[] first = new boolean[1];
        waiting.compute(key, (k, listeners) -> {
            if (listeners == null) {
                first[0] = true;
                listeners = new CopyOnWriteArrayList<>();
            }
            if (listener != null) {
                listeners.add(listener);
            }
            return listeners;
        });
        if (first[0] && ClientContext.hasInstance()) {
            ArConidExchangePair pairs = new ArConidExchangePair(new ConidExchangePair(owner.getConid(), exchange));
            ClientContext.getInstance().getServices().getContractLoader().load(pairs, contracts -> {
                if (contracts != null && contracts.length > 0) {
                    putRoute(exchange, contracts[0]);
                } else {
                    waiting.remove(key);
                }
            });
        }
    }

    /** No route was given for the contract yet. */
    public boolean isEmpty() {
        return routes.isEmpty();
    }
}
