package tordenex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.Order;

import norrivio.Attribute;
import norrivio.Attributes;

/**
 * Collects the ticket orders an import creates, each with the imported line it came from. Once
 * every line has its order, the attributes a line carries that its order lacks are copied onto
 * the order.
 */
public class ContractsFiller {

    private static final Logger LOG = LogManager.getLogger(ContractsFiller.class);

    private final Map<Order, BasketHandler> created = new LinkedHashMap<>();

    public ContractsFiller(CompletableFuture<Void> done) {
        done.thenRun(this::fill);
    }

    /** Records the order created for the imported line. */
    public synchronized void add(Order order, BasketHandler ticket) {
        if (order != null && ticket != null) {
            created.put(order, ticket);
        }
    }

    private synchronized void fill() {
        for (Map.Entry<Order, BasketHandler> e : created.entrySet()) {
            Attributes target = e.getKey().attributes();
            Attributes source = e.getValue().getAttributes();
            if (target == null || source == null) {
                continue;
            }
            for (Attribute<?> a : source) {
                if (!target.has(a.getClass())) {
                    target.put(a);
                }
            }
        }
        LOG.info("imported {} tickets", created.size());
    }
}
