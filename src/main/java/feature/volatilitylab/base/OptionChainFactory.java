package feature.volatilitylab.base;

import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * Makes the chain of an option from a security definition reply: the reply's derivatives, in reply
 * order.
 */
final class OptionChainFactory {

    private OptionChainFactory() {
    }

    /**
     * The derivatives of the reply that are options of the same underlying as the option; an
     * empty chain for a missing reply.
     */
    static OrderBatch create(Contract2 option, OrderBatch reply) {
        OrderBatch chain = new OrderBatch();
        if (reply == null) {
            return chain;
        }
        int underlying = option == null ? 0 : option.getUnderlyingConid();
        for (DerivativeCacheEntry entry : reply.getDerivatives()) {
            if (underlying == 0 || entry.underlyingConid() == 0 || entry.underlyingConid() == underlying) {
                chain.add(entry);
            }
        }
        return chain;
    }
}
