package twslaunch.jconnection;

import java.util.Objects;

/**
 * An account with one of its sub accounts; the main sub account has the id 4000.
 */
public final class AccountKey {

    /** The id of an account's main sub account. */
    public static final int MAIN_SUB_ACCOUNT = 4000;

    private final String account;
    private final int subAccountId;

    public AccountKey(String account, int subAccountId) {
        this.account = account == null ? "" : account;
        this.subAccountId = subAccountId;
    }

    /** The main sub account of the account. */
    public AccountKey(String account) {
        this(account, MAIN_SUB_ACCOUNT);
    }

    public String getAccount() {
        return account;
    }

    public int getSubAccountId() {
        return subAccountId;
    }

    public boolean isMainSubAccount() {
        return subAccountId == MAIN_SUB_ACCOUNT;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountKey && ((AccountKey) o).account.equals(account) && ((AccountKey) o).subAccountId == subAccountId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(account, subAccountId);
    }

    @Override
    public String toString() {
        return isMainSubAccount() ? account : account + ":" + subAccountId;
    }
}
