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
