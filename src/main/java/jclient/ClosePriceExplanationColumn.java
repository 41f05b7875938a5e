/*
 * Account request for one account whose description, also its string form, names that account's
 * ledger.
 */
package jclient;

import jalrotor.def.AccountSpec;

/** The request for the ledger of one account. */
public class ClosePriceExplanationColumn implements AccountRequest {

    private final AccountSpec account;

    public ClosePriceExplanationColumn(AccountSpec account) {
        this.account = account;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    @Override
    public String getDescription() {
        // Concatenation renders the account through its toString, or as null when none was given.
        return "Ledger of " + account;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
