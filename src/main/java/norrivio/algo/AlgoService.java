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

    /**
     * Asks the algorithm's attributes for the order again, as when it is imported anew, and hands
     * them to the callback, on the event thread when asked.
     */
    public void reimport(Order order, java.util.function.Consumer<AlgoAttributeMap> callback, boolean onEventThread) {
        requestAttributes(order).thenAccept(map -> {
            if (onEventThread) {
                javax.swing.SwingUtilities.invokeLater(() -> callback.accept(map));
            } else {
                callback.accept(map);
            }
        });
    }

    public CommissionChecker commissionChecker() {
        return new CommissionChecker();
    }

    /** The algorithm's info text for the order: what it states about commissions; empty when none. */
    private static String commissionText(Order order) {
        String name = order == null ? null : order.getAlgoName();
        if (name == null || name.isEmpty() || !AlgoExchanges.INSTANCE.hasExchanges()) {
            return "";
        }
        AlgoExchange exchange = AlgoExchanges.INSTANCE.findExchange(name);
        Algorithm algorithm = exchange == null ? null : exchange.getAlgorithmsMap().get(name);
        String info = algorithm == null ? null : algorithm.getInfo();
        return info == null ? "" : info;
    }

    /** Reports the commission statement of algo orders. */
    public final class CommissionChecker {

        /** Hands the collector the order's commission text, where there is one. */
        public void check(Order order, feature.xmlalgo.OrderValueCollector collector) {
            String text = commissionText(order);
            if (!text.isEmpty()) {
                collector.collect(text);
            }
        }

        /** Looks the text up off the event thread and gives it to the listener on it; empty asks no confirmation. */
        public void check(Order order, feature.xmlalgo.OrderConfirmListener listener) {
            CompletableFuture.supplyAsync(() -> commissionText(order), executor)
                    .thenAccept(text -> javax.swing.SwingUtilities.invokeLater(() -> listener.onConfirmText(text)));
        }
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
