package feature.optionseries;

import jclient.ClientContext;
import jclient.WatchlistRegistry;
import jclient.WatchlistRow;

/**
 * Finishes with the watchlist row the option series panel worked on, then closes the panel's
 * sidecar: a row changed by submitting orders is committed, any other row only gets a change
 * notice, and a row already removed from its page is left alone.
 */
class CloseTask implements Runnable {

    private final OptionSeriesTabablePanel panel;

    CloseTask(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        WatchlistRow row = OptionSeriesTabablePanel.getWatchlistRow(panel);
        WatchlistRegistry registry = ClientContext.getInstance().getWatchlistRegistry();
        if (row != null && !registry.isRemoved(row)) {
            if (OptionSeriesTabablePanel.isPendingChange(panel)) {
                registry.commit(row);
            } else {
                registry.fireRowChanged(row);
            }
        }
        OptionSeriesTabablePanel.closeSidecar(panel);
    }
}
