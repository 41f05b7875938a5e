/*
 * Runnable that shows the panel in the given watchlist with the select menu's item selected at run
 * time, not when the task was made.
 */
package feature.futureselector;

import trader.qx.TransparentPanelFactory;

class TabWatchUpdateTask implements Runnable {
    final TransparentPanelFactory watchlist;
    final FutureSelectorTab panel;

    TabWatchUpdateTask(FutureSelectorTab panel, TransparentPanelFactory w) {
        this.panel = panel;
        this.watchlist = w;
    }

    @Override
    public void run() {
        SelectorTabActions.showInWatchlist(watchlist, panel,
                panel.getSelectMenu().getSelectedItem());
    }
}
