package jclient;

import java.util.List;

import app.portfolio.ExerciseRules;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import jutils.Quantity;

/**
 * Loads how a contract is allocated over accounts: each account's position in the contract of a
 * positions window, from the positions the account data reported.
 */
public class AllocationLoader {

    /** Tells the callback the position of every account in the owner's contract, then that all came. */
    void load( List<AccountSpec> accounts, AllocationCallback callback) {
        int conid = callback.getOwner().getGroupId();
        for ( AccountSpec account : accounts) {
            callback.onAllocation( account, positionOf( account, conid));
        }
        callback.onComplete();
    }

    /** The account's position in the contract, zero when it holds none. */
    public Quantity positionOf( AccountSpec account, int conid) {
        double total = 0;
        for ( ExerciseRules r : PortfolioType.IB.portfolio().getRecords()) {
            if ( r.getConid() == conid && r.getAccount() != null && account != null
                    && java.util.Objects.equals( r.getAccount().getAccountId(), account.getAccountId()) && r.getQuantity() != null) {
                total += r.getQuantity().doubleValue();
            }
        }
        return Quantity.of( total);
    }
}
