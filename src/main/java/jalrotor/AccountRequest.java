package jalrotor;

import jalrotor.def.AccountSpec;
import jfa.groups.Group;

/**
 * What a new page is opened for: the default account, all accounts, one account or one
 * allocation group.
 */
public class AccountRequest {
    public static final AccountRequest DEFAULT = new AccountRequest(AccountSpec.DEFAULT, null);
    public static final AccountRequest ALL = new AccountRequest(AccountSpec.ALL, null);

    private final AccountSpec account;
    private final Group group;

    public AccountRequest(AccountSpec account) {
        this(account, null);
    }

    public AccountRequest(Group group) {
        this(null, group);
    }

    private AccountRequest(AccountSpec account, Group group) {
        this.account = account;
        this.group = group;
    }

    /** The account asked for, or null for a group. */
    public AccountSpec getAccount() {
        return account;
    }

    /** The group asked for, or null. */
    public Group getGroup() {
        return group;
    }

    public boolean isDefault() {
        return this == DEFAULT || (account != null && account.isDefault());
    }

    public boolean isAll() {
        return this == ALL || (account != null && account.isAll());
    }

    public boolean isGroup() {
        return group != null;
    }

    /** A single account, or a group the request names as an account. */
    public boolean isAccount() {
        return group == null && account != null && account.isResolved() && !account.isAll();
    }

    /** Neither an account, a group, all accounts nor the default: nothing usable. */
    public boolean isUnresolved() {
        return group == null && (account == null || account.isEmpty());
    }

    @Override
    public String toString() {
        if (group != null) {
            return group.getName();
        }
        if (isDefault()) {
            return AccountSpec.DEFAULT_NAME;
        }
        return account == null ? "" : account.getDisplayName();
    }
}
