package jclient;

import java.util.Set;

import jsecdef.DerivativeCacheEntry;

/**
 * The session's orders seen by their contracts: when a contract's definition changes, its orders
 * and those of the contracts standing on it follow.
 */
public class ContractOrders {

    private final OrderRegistry registry;

    public ContractOrders(OrderRegistry registry) {
        this.registry = registry;
    }

    /**
     * The contracts take the new definition and their orders refresh; orders of the dependent
     * contracts refresh as well.
     */
    public void update(Set<Contract2> contracts, Set<Contract2> dependents, DerivativeCacheEntry entry) {
        for (Contract2 contract : contracts) {
            if (entry != null && contract.matches(entry)) {
                contract.setSecdef(entry);
            }
        }
        for (Order order : registry.getOrders()) {
            Contract2 c = order.getContract();
            if (c != null && (contracts.contains(c) || dependents.contains(c))) {
                order.refresh();
            }
        }
    }
}
