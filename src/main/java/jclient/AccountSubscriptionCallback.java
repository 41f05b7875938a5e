/*
 * Refreshes one account's window through Client.updateAccount when a model change concerns that
 * account.
 */
package jclient;

import java.util.Set;

import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;

/** Reloads the window's account when the account model reports a change of it. */
class AccountSubscriptionCallback implements ModelsListener {

    private final Client owner;
    private final String accountId;
    private final AccountSpec spec;

    AccountSubscriptionCallback( Client owner, String accountId, AccountSpec spec) {
        this.owner = owner;
        this.accountId = accountId;
        this.spec = spec;
    }

    @Override
    public void onChanged( String model, Set<String> affectedAccounts) {
        // A missing affected-accounts set is treated as a change that may touch any account, so it
        // also triggers the update.
        if ( accountId.equals( model) || affectedAccounts == null || affectedAccounts.contains( accountId)) {
            Client.updateAccount( owner, spec);
        }
    }
}
