package jtable.row;

import jalrotor.def.AccountSpec;

/** The account or advisor group a table of rows shows the data of, as the user chose it for the table. */
public class AccountGroupSubscription {

    private final AccountSpec group;

    public AccountGroupSubscription(AccountSpec group) {
        this.group = group;
    }

    /** The subscribed account or group; null when the table follows the session's account. */
    public AccountSpec group() {
        return group;
    }

    @Override
    public String toString() {
        return String.valueOf(group);
    }
}
