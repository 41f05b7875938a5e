package feature.subscription;

import jclient.Contract2;

/**
 * One data subscription: the contract it is for, its kind, and the name it is shown under.
 */
public class Subscription {
    private final Contract2 contract;
    private final SubscriptionType type;
    private final String name;

    public Subscription(Contract2 contract, SubscriptionType type) {
        this.contract = contract;
        this.type = type;
        this.name = (contract == null ? "none" : contract.getSymbol()) + " " + (type == null ? "" : type.name().toLowerCase());
    }

    public Contract2 getContract() {
        return contract;
    }

    public SubscriptionType getType() {
        return type;
    }

    /** The name shown in diagnostics, such as "IBM bot". */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
