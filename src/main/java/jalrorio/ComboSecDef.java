package jalrorio;

import java.util.Set;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * The definition of a combo the strategy tables build on: the security definition of the
 * combo's underlying contract, as the server sent it.
 */
public class ComboSecDef {

    private final DerivativeCacheEntry secDef;
    private volatile OrderBatch legs = new OrderBatch();

    public ComboSecDef(DerivativeCacheEntry secDef) {
        this.secDef = secDef;
    }

    /** The security definition of the underlying; null when none came. */
    public DerivativeCacheEntry getSecDef() {
        return secDef;
    }

    /** The exchange of the definition; null without one. */
    public String getExchange() {
        return secDef == null ? null : secDef.getExchange();
    }

    /** The definitions of the combo's legs found so far; empty before any was stored. */
    public OrderBatch getLegs() {
        return legs;
    }

    /** Stores the legs' definitions, after the known ones with append, else in their place. */
    public void setLegs(Set<DerivativeCacheEntry> entries, boolean append) {
        OrderBatch next = append ? new OrderBatch(legs) : new OrderBatch();
        for (DerivativeCacheEntry entry : entries) {
            if (!next.contains(entry)) {
                next.add(entry);
            }
        }
        legs = next;
    }

    @Override
    public String toString() {
        return "ComboSecDef[" + secDef + "]";
    }
}
