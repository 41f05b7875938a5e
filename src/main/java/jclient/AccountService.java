package jclient;

import jalrotor.def.AccountSpec;

import jfa.groups.Group;

import jutils.StringUtils;

/**
 * Account lookups of the session: what applies to orders placed for an account.
 */
public class AccountService {

    private final ClientContext context;

    AccountService(ClientContext context) {
        this.context = context;
    }

    private AccountValueUpdater updater;

    /** The account chosen in the session's global account selector. */
    public AccountSelection selection() {
        return new AccountSelection(context);
    }

    /** Requests the cash values of accounts for the session; made on first use. */
    public synchronized AccountValueUpdater getUpdater() {
        if (updater == null) {
            updater = new AccountValueUpdater(context);
        }
        return updater;
    }

    /**
     * The change type (allocation method) orders for the account take: the default method of the
     * advisor group it names. Null for a single account, or a group without a default method.
     */
    public String changeTypeFor(String accountId) {
        AccountSpec spec = new AccountSpec(accountId);
        if (!spec.allowsChangeType()) {
            return null;
        }
        Group group = context.allocations().getGroups().find(spec.getAccountId());
        if (group == null || StringUtils.isEmpty(group.getDefaultMethod())) {
            return null;
        }
        return group.getDefaultMethod();
    }
}
