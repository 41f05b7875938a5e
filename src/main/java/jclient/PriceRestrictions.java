package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/**
 * The contracts whose prices may not be shown for an account (the server restricts them), so
 * the portfolio shows a flag in place of the price.
 */
public class PriceRestrictions {

    private final Set<String> restricted = ConcurrentHashMap.newKeySet();

    private static String keyOf( int conid, AccountSpec account) {
        return conid + ":" + ( account == null ? "" : account.getAccountCode());
    }

    public void setRestricted( int conid, AccountSpec account, boolean on) {
        if ( on) {
            restricted.add( keyOf( conid, account));
        } else {
            restricted.remove( keyOf( conid, account));
        }
    }

    /** Whether the price of the contract is restricted for the account (or for every account). */
    public boolean isRestricted( Contract2 contract, AccountSpec account) {
        if ( contract == null) {
            return false;
        }
        return restricted.contains( keyOf( contract.getConid(), account)) || restricted.contains( keyOf( contract.getConid(), null));
    }
}
