package feature.optionseries;

import jclient.TickerEntry;
import jclient.WatchlistSource;

/**
 * The watchlist row the option series panel was opened from, as the origin of its orders. When
 * the result of a request is put back into the row, the panel is redrawn.
 */
class WatchlistRowListener extends WatchlistSource {

    private final OptionSeriesTabablePanel panel;

    WatchlistRowListener(OptionSeriesTabablePanel panel, WatchlistSource source) {
        super(source.getPlace(), source.getRow());
        this.panel = panel;
        super.setTickerEntry(source.getTickerEntry());
    }

    @Override
    public void setTickerEntry(TickerEntry entry) {
        super.setTickerEntry(entry);
        panel.refreshPanel();
    }
}
