package jtable.row;

import jalrotor.def.AccountSpec;

/**
 * The account, group or allocation profile a table shows its positions for: its name, the account
 * when it is a single account, and which kind it is. Empty when it names nothing.
 */
public class TableAllocation {

    private final String name;
    private final AccountSpec account;
    private final boolean group;
    private final boolean allocation;

    public TableAllocation(String name, AccountSpec account, boolean group, boolean allocation) {
        this.name = name == null ? "" : name;
        this.account = account;
        this.group = group;
        this.allocation = allocation;
    }

    /** A single account. */
    public static TableAllocation ofAccount(AccountSpec account) {
        return new TableAllocation(account == null ? "" : account.getAccount(), account, false, false);
    }

    public String getName() {
        return name;
    }

    /** The account; null for a group or allocation, which is addressed by its name. */
    public AccountSpec getAccount() {
        return account;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isAllocation() {
        return allocation;
    }

    public boolean isEmpty() {
        return name.isEmpty() && account == null;
    }
}
