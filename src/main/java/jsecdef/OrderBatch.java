package jsecdef;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The contract definitions of one security definition reply, in reply order.
 */
public class OrderBatch extends ArrayList<DerivativeCacheEntry> {

    private static final long serialVersionUID = 1L;

    public static final OrderBatch EMPTY = new OrderBatch();

    public OrderBatch() {
    }

    public OrderBatch(Collection<? extends DerivativeCacheEntry> entries) {
        super(entries);
    }

    /** The entries the filter accepts, in the same order. */
    public OrderBatch filter(SecdefFilter filter) {
        OrderBatch result = new OrderBatch();
        for (DerivativeCacheEntry e : this) {
            if (filter.accept(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /** The entries that are derivatives. */
    public OrderBatch getDerivatives() {
        return filter(s -> s instanceof DerivativeCacheEntry && ((DerivativeCacheEntry) s).isDerivative());
    }
}
