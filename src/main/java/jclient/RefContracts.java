package jclient;

import optionmodel.order.ContractInfo;

/**
 * The ref contracts orders are priced against: an order names its ref contract by key in its
 * attributes.
 */
public class RefContracts {
    private final ContractLookup lookup = new ContractLookup();

    /** The order is priced against a ref contract. */
    public boolean appliesTo(Order order) {
        String key = order.attributes().refContractKey();
        return key != null && !key.isEmpty();
    }

    /** The ref contract of the order and the order, as the confirmation names them. */
    public String describe(Order order) {
        ContractInfo ref = lookup.find(order.attributes().refContractKey());
        return (ContractInfo.isDefault(ref) ? "" : ref + ": ") + order.getDescription();
    }

    public ContractLookup contractLookup() {
        return lookup;
    }

    /** Finds the contract of a ref contract key. */
    public static class ContractLookup {
        /** The contract of the key; ContractInfo.NONE for no key. */
        public ContractInfo find(String key) {
            return key == null || key.isEmpty() ? ContractInfo.NONE : new ContractInfo(key);
        }
    }
}
