package jfix;

import java.util.Objects;

/**
 * An account as an entry of a position list: the account id and the name it is shown under.
 * Callers without a separate name pass the id twice. Two entries are equal when both are.
 */
public final class AccountInfo {
    private final String accountId;
    private final String name;

    public AccountInfo(String accountId, String name) {
        this.accountId = accountId == null ? "" : accountId.trim();
        this.name = name == null || name.trim().isEmpty() ? this.accountId : name.trim();
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccountInfo)) {
            return false;
        }
        AccountInfo other = (AccountInfo) o;
        return accountId.equals(other.accountId) && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, name);
    }

    /** The shown name, followed by the id in brackets when the two differ. */
    @Override
    public String toString() {
        return name.equals(accountId) ? accountId : name + " (" + accountId + ")";
    }
}
