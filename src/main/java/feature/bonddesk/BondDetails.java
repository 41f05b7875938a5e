package feature.bonddesk;

import fa.allocations.AllocationParams;

import jclient.Order;

/**
 * What the advisor lookups key a bond order by: the user who entered it (issuer key) and its
 * account (settlement key), with its allocation.
 */
public class BondDetails {
    private final Order order;

    public BondDetails(Order order) {
        this.order = order;
    }

    public String getIssuerKey() {
        return order.getUserName();
    }

    public String getSettlementKey() {
        return order.getAccountId();
    }

    public AllocationParams getAllocationParams() {
        return order.getAllocationParams();
    }
}
