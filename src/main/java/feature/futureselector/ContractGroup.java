package feature.futureselector;

import jclient.WatchlistSource;

/**
 * The watchlist row the selector was opened for, as the source of the futures chosen in the
 * selector: the same place, row and saved entry.
 */
class ContractGroup extends WatchlistSource {
    final FutureSelectPanel panel;

    ContractGroup(FutureSelectPanel panel, WatchlistSource source) {
        super(source.getPlace(), source.getRow());
        this.panel = panel;
        setTickerEntry(source.getTickerEntry());
    }
}
