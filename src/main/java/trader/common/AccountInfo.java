package trader.common;

/**
 * An account a tool works for: its id and the name shown for it. Order caches built for an
 * account keep only that account's orders.
 */
public class AccountInfo {

    private final String accountId;
    private final String name;

    public AccountInfo(String accountId, String name) {
        this.accountId = accountId;
        this.name = name;
    }

    public AccountInfo(String accountId) {
        this(accountId, accountId);
    }

    public String getAccountId() {
        return accountId;
    }

    /** The name shown for the account: its name, else its id. */
    public String getName() {
        return name == null || name.isEmpty() ? accountId : name;
    }

    /** True for the account's own id; a blank id matches every account. */
    public boolean matches(String account) {
        return accountId == null || accountId.isEmpty() || accountId.equals(account);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountInfo && java.util.Objects.equals(accountId, ((AccountInfo) o).accountId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(accountId);
    }

    @Override
    public String toString() {
        return getName();
    }
}
