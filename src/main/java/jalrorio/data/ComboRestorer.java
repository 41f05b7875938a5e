/*
 * Turns a restored combination into a contract and inserts it into the blotter holding a given
 * watchlist row, at that row's position. The restore stops at the first check that fails: expired
 * legs unless they are ignored, no contract, no row, no blotter, or a blotter that already
 * contains the contract.
 */
package jalrorio.data;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.WatchlistRow;
import jclient.WatchlistSource;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jalrorio.ComboResultListener;

import jfix.FixCombo;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

public class ComboRestorer implements ComboResultListener {
    private final WatchlistSource watchlist;
    private final boolean ignoreExpired;
    private final FixCombo combo;

    public ComboRestorer(WatchlistSource watchlist, FixCombo combo, boolean ignoreExpired) {
        this.watchlist = watchlist;
        this.ignoreExpired = ignoreExpired;
        this.combo = combo;
    }

    @Override
    public void restore(DerivativeCacheEntry contract, ComboDefinition combination) {
        ClientContext engine = ClientContext.getInstance();
        boolean expired = false;

        // The loop ends after the first expired leg, so expired stays true once it is set.
        for(ComboLeg leg : combination) { //verify for expiry, do not accept expired combination or its ec
            if (expired)
                break;

            expired = leg.isExpired();
        }

        // With ignoreExpired set, expired legs never stop the restore.
        if (ignoreExpired ? false : expired) {
            StringUtils.logFormat("Combo %s contains expired leg(s), therefore it is not restored", new Object[]{this.combo});
            return;
        }

        Contract2 ec = engine.comboFactory().createContract(contract, combination);
        if(ec == null) {
            StringUtils.log("can't construct best combo ec");
            return;
        }

        // A null watchlist skips the lookup and leads to the missing-row exit below.
        WatchlistRow row = null == this.watchlist ? null : engine.watchlists().findRow(watchlist);
        if(row == null) {
            StringUtils.log("can't construct best combo ec due to missing loc");
            return;
        }

        BlotterComponent blotter = engine.watchlists().findBlotter(row.location);
        if(blotter == null)
            return;

        // Nothing is inserted when the blotter already contains the contract.
        if(blotter.contains(ec))
            return;

        blotter.insert(row.getPosition(), ec);
    }
}
