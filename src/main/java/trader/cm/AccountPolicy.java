package trader.cm;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/**
 * Which accounts the user may rebalance. While the policy is off every account may; while it is
 * on only the accounts it names.
 */
public class AccountPolicy {

    private final Set<String> allowed = ConcurrentHashMap.newKeySet();
    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Names the accounts the policy lets through, replacing those named before. */
    public void setAllowed(Collection<String> accountCodes) {
        allowed.clear();
        if (accountCodes != null) {
            allowed.addAll(accountCodes);
        }
    }

    /** Whether the account may be rebalanced under the policy. */
    public boolean allows(AccountSpec account) {
        return !enabled || (account != null && allowed.contains(account.getAccountCode()));
    }
}
