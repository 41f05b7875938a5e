package jclient;

import jalrotor.def.AccountSpec;

/** Which accounts the session may work in: its own accounts, groups and models, unless hidden. */
public class AccountPermissions {

    private final AccountRegistry registry;

    public AccountPermissions( AccountRegistry registry) {
        this.registry = registry;
    }

    /** Whether the session may work in the account. */
    public boolean allows( AccountSpec account) {
        if ( account == null || account.isHidden()) {
            return false;
        }
        return account.isAll() || account.isGroup() || account.isModel() || registry.contains( account.getAccountId());
    }
}
