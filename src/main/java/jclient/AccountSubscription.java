package jclient;

import jalrotor.def.AccountSpec;

/**
 * A subscription to the data of one account; an aggregate subscription takes the account's
 * figures summed over the accounts it stands for (e.g. a model or a group).
 */
public class AccountSubscription implements AccountRequest {

    private final AccountSpec account;
    private final boolean aggregate;

    public AccountSubscription( AccountSpec account, boolean aggregate) {
        this.account = account;
        this.aggregate = aggregate;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    /** Whether the aggregate figures of the account are asked for. */
    public boolean isAggregate() {
        return aggregate;
    }

    @Override
    public String getDescription() {
        return (aggregate ? "aggregate " : "") + account;
    }

    @Override
    public String toString() {
        return "AccountSubscription[" + getDescription() + "]";
    }
}
