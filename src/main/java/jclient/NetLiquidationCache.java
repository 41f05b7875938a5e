package jclient;

import jalrotor.def.AccountSpec;

import jutils.Amount;
import jutils.LoadingCache;
import jutils.PriceSnapshot;
import jutils.ResultCallback;

/**
 * The net liquidation of an account window's accounts as one amount in the session's base
 * currency, read through the window's cache of account values.
 */
final class NetLiquidationCache {

    private final LoadingCache<AccountSpec, PriceSnapshot> values;

    NetLiquidationCache( LoadingCache<AccountSpec, PriceSnapshot> values) {
        this.values = values;
    }

    /**
     * Asks for the net liquidation of the account; an aggregate or default spec covers all the
     * session's accounts. The callback gets the total of the accounts that reported a value.
     */
    void request( AccountSpec spec, ResultCallback<Amount> callback) {
        values.fetch( spec, snapshot -> callback.onResult( new Amount( total( snapshot), baseCurrency())));
    }

    static double total( PriceSnapshot snapshot) {
        double sum = 0;
        if ( snapshot != null) {
            for ( String key : snapshot.getKeys()) {
                Double v = snapshot.getValue( key);
                if ( v != null && !v.isNaN()) {
                    sum += v;
                }
            }
        }
        return sum;
    }

    private static String baseCurrency() {
        ClientContext session = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        return session == null || session.getAccountSettings() == null ? "" : session.getAccountSettings().getBaseCurrencyName();
    }
}
