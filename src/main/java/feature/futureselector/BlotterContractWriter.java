/*
 * Takes a resolved contract and writes it into the blotter row that belongs to its watchlist
 * source. Empty contracts are ignored, a missing blotter ends the call silently, and a source
 * whose key has no row in that blotter is only logged.
 */
package feature.futureselector;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.WatchlistSource;

class BlotterContractWriter
implements ContractCallback {
    final Owner owner;
    final WatchlistSource source;

    BlotterContractWriter(
            final Owner owner,
            final WatchlistSource info) {
        this.owner = owner;
        this.source = info;
    }

    @Override
    public void onContract(
            final Contract2 result) {
        if (!Contract2.isEmpty(result)) {
            // set the contract
            final BlotterComponent blotter =
                Owner.context().getBlotter().find(
                        this.source);
            if (blotter == null) {
                return;
            }
            // indexOf yields -1 when no row carries the source's key, which is the only case that
            // falls to the log message below.
            final int idx =
                blotter.indexOf(
                        this.source.getKey());
            if (idx != -1) {
                blotter.setContract(idx, result);
            } else {
                Owner.logger().info(
                        "can't find page to restore continuous futures, loc ["
                            + this.source
                            + "]");
            }
        }
    }
}
