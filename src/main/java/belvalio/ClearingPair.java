/*
 * Holds one remembered clearing as an immutable value whose identity is all three strings
 * together. Equality and hash code both use the account id, account key and clearing label, and
 * any of these may be null, so instances can serve as set elements or map keys.
 */
package belvalio;

import java.io.Serializable;
import java.util.Objects;

/**
 * A clearing the user entered for an account, remembered in the preferences: the account id,
 * the account key and the clearing label.
 */
public final class ClearingPair implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String accountId;
    private final String accountKey;
    private final String clearing;

    public ClearingPair(String accountId, String accountKey, String clearing) {
        this.accountId = accountId;
        this.accountKey = accountKey;
        this.clearing = clearing;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public String getClearing() {
        return clearing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClearingPair)) {
            return false;
        }
        ClearingPair other = (ClearingPair) o;
        // Two pairs for the same account with different labels are unequal, so both can be kept
        // side by side.
        return Objects.equals(accountId, other.accountId) && Objects.equals(accountKey, other.accountKey)
                && Objects.equals(clearing, other.clearing);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, accountKey, clearing);
    }

    @Override
    public String toString() {
        // For example, "A1", "K2" and "X" give "A1/K2=X"; a null part appears as "null".
        return accountId + "/" + accountKey + "=" + clearing;
    }
}
