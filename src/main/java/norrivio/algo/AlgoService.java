package norrivio.algo;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import jclient.Order;

/**
 * Looks up the attributes an algo order's algorithm defines beyond those the order sets itself,
 * from the algorithm definitions the server sent.
 */
public class AlgoService {
    private final Executor executor;

    public AlgoService(Executor executor) {
        this.executor = executor;
    }

    /** The algorithm's attributes the order does not set; empty when the algorithm is not known. */
    public CompletableFuture<AlgoAttributeMap> requestAttributes(Order order) {
        return CompletableFuture.supplyAsync(() -> attributesOf(order), executor);
    }

    private static AlgoAttributeMap attributesOf(Order order) {
        AlgoAttributeMap result = new AlgoAttributeMap();
        String name = order == null ? null : order.getAlgoName();
        if (name == null || name.isEmpty() || !AlgoExchanges.INSTANCE.hasExchanges()) {
            return result;
        }
        AlgoExchange exchange = AlgoExchanges.INSTANCE.findExchange(name);
        Algorithm algorithm = exchange == null ? null : exchange.getAlgorithmsMap().get(name);
        if (algorithm == null) {
            return result;
        }
        AlgoAttributeMap own = order.getAlgos();
        for (Iterator<AlgoAttribute> it = algorithm.getAttributes().valueIterator(); it.hasNext();) {
            AlgoAttribute attribute = it.next();
            if (own == null || own.get(attribute) == null) {
                result.put(attribute);
            }
        }
        return result;
    }
}
