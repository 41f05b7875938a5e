package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

/** Which accounts belong to which: a sub-account is owned by the advisor's or master account above it. */
public final class AccountOwnership {

    private AccountOwnership() {
    }

    /** True when the owner is the given account (same account id); false when either is missing. */
    public static boolean isOwnedBy(AccountSpec owner, AccountSpec account) {
        if (owner == null || account == null || owner.getAccountId() == null) {
            return false;
        }
        return owner.getAccountId().equals(account.getAccountId());
    }
}
