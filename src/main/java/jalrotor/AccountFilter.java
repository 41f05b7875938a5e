package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * Which account a page shows: a given one, or the session's default. Read-only accounts are
 * left out unless the filter was made to show them; subclasses may decide otherwise.
 */
public class AccountFilter {
    /** The session's default account, read-only accounts left out. */
    public static final AccountFilter DEFAULT = new AccountFilter();

    private final AccountSpec spec;
    private final boolean showReadOnly;

    public AccountFilter() {
        this(null, false);
    }

    public AccountFilter(boolean showReadOnly) {
        this(null, showReadOnly);
    }

    public AccountFilter(AccountSpec spec) {
        this(spec, false);
    }

    public AccountFilter(AccountSpec spec, boolean showReadOnly) {
        this.spec = spec;
        this.showReadOnly = showReadOnly;
    }

    /** The account chosen, or null for the default. */
    public AccountSpec getSpec() {
        return spec;
    }

    public boolean usesDefault() {
        return spec == null || spec.isDefault() || spec.isEmpty();
    }

    /** Read-only accounts are left out. */
    protected boolean isFiltered() {
        return !showReadOnly;
    }

    /** The account is shown: it is the chosen one (any, for the default or all accounts). */
    public boolean accepts(AccountSpec account, boolean readOnly) {
        if (readOnly && isFiltered()) {
            return false;
        }
        if (usesDefault() || spec.isAll()) {
            return true;
        }
        return account != null && spec.getAccountId().equals(account.getAccountId());
    }

    public boolean matches(AccountSpec account, boolean readOnly) {
        return accepts(account, readOnly);
    }

    /** The account with the id is shown. */
    /** Whether the trade row's account is accepted; read-only accounts as the filter shows them. */
    public boolean accepts(talrenex.DataRow row) {
        return row != null && accepts(row.getAccount(), false);
    }

    public boolean matches(String accountId) {
        return usesDefault() || spec.isAll() || spec.getAccountId().equals(accountId);
    }

    /** The rules the filter applies to account ids; the filter holds them itself. */
    public AccountFilter getRules() {
        return this;
    }

    @Override
    public String toString() {
        return usesDefault() ? AccountSpec.DEFAULT_NAME : spec.getDisplayName();
    }
}
