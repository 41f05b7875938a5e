package feature.algotrader;

import veldaren.OrderDescriptor;

/** Algo trading state of a session: the accumulate/distribute settings of the order sources. */
public class AlgoTrader {

    private final AccDist accDist = new AccDist();

    /** The accumulate/distribute settings by order source. */
    public AccDist getAccDist() {
        return accDist;
    }

    /** Looks up the accumulate/distribute settings an order source carries. */
    public static class AccDist {

        /** The settings for the source, or NONE when it has none. */
        public AccDistFields fieldsFor(OrderDescriptor descriptor) {
            final AccDistFields f = descriptor == null ? null : descriptor.getAccDistFields();
            return f == null ? AccDistFields.NONE : f;
        }
    }
}
