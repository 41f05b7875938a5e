package trader.cm;

import java.util.ArrayList;
import java.util.Collection;

import jalrotor.def.AccountSpec;

/** A snapshot of the accounts of a session, in the order the server listed them. */
public class AccountList extends ArrayList<AccountSpec> {
    private static final long serialVersionUID = 1L;

    public AccountList(Collection<AccountSpec> accounts) {
        super(accounts);
    }

    /** The listed account with the code; null when the list has none. */
    public AccountSpec find(String code) {
        for (AccountSpec account : this) {
            if (account != null && code != null && code.equals(account.getAccountCode())) {
                return account;
            }
        }
        return null;
    }

    /** Whether the policy lets every one of the accounts through. */
    public boolean matches(AccountPolicy policy) {
        if (policy == null) {
            return true;
        }
        for (AccountSpec account : this) {
            if (!policy.allows(account)) {
                return false;
            }
        }
        return true;
    }
}
