/*
 * Pairs one contract definition with the list of subscriptions grouped with it. The list is stored
 * and returned exactly as given, so callers share the same list.
 */
package jclient.record;

import java.util.List;

import jclient.Contract2;
import jfix.ContractDef;

class SubscriptionBatch {
    private final List<Contract2> subscriptions;
    private final ContractDef contract;

    public List<Contract2> getSubscriptions() {
        return subscriptions;
    }

    public ContractDef getContract() {
        return contract;
    }

    public SubscriptionBatch(final List<Contract2> subscriptions, final ContractDef contract) {
        this.subscriptions = subscriptions;
        this.contract = contract;
    }
}
