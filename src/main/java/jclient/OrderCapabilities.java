package jclient;

/**
 * What an order can carry, read from its contract and state: an allocation across accounts, and
 * a clearing per combo leg.
 */
public class OrderCapabilities {
    private final Order order;

    public OrderCapabilities(Order order) {
        this.order = order;
    }

    /** Orders of real contracts take allocations; simulated and synthetic ones do not. */
    public boolean supportsAllocation() {
        Contract2 contract = order.getContract();
        return contract != null && !order.isSimulated() && !Contract.isSynthetic(contract);
    }

    /** Combo orders may clear each leg on its own. */
    public boolean supportsPerLegClearing() {
        return order.isCombo() && supportsAllocation();
    }
}
