package advisor;

import jalrotor.def.AccountSpec;

import java.util.Arrays;
import java.util.Objects;

/**
 * Cache key of the positions of a group: the group name and the accounts it is asked for, in
 * their order.
 */
final class AccountGroupKey {
    private final String group;
    private final String[] accounts;

    AccountGroupKey(String group, String[] accounts) {
        this.group = group;
        this.accounts = accounts == null ? new String[0] : accounts.clone();
    }

    String getGroup() {
        return group;
    }

    String[] getAccounts() {
        return accounts.clone();
    }

    /** The group as the account the positions are asked for. */
    static AccountSpec getAccountSpec(AccountGroupKey key) {
        return new AccountSpec(key.group);
    }

    /** The accounts, comma-separated, as a request lists them. */
    static String getKey(AccountGroupKey key) {
        return String.join(",", key.accounts);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountGroupKey)) return false;
        AccountGroupKey other = (AccountGroupKey) o;
        return Objects.equals(group, other.group) && Arrays.equals(accounts, other.accounts);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(group) + Arrays.hashCode(accounts);
    }

    @Override
    public String toString() {
        return "AccountGroupKey[" + group + " " + Arrays.toString(accounts) + "]";
    }
}
