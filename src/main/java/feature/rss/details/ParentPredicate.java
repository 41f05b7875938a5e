package feature.rss.details;

import javax.swing.SwingUtilities;

import feature.marketdata.client.MarketDataTitles;

/**
 * Follows the holder a news window shows: a changed holder is shown again with the request and
 * account it was shown for, its headline becomes the title and the toolbar is updated.
 */
class ParentPredicate implements HolderChangeListener {
    private final NewsPanelWindow window;

    ParentPredicate(NewsPanelWindow window) {
        this.window = window;
    }

    @Override
    public void holderChanged(NewsreadContentHolder holder) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> holderChanged(holder));
            return;
        }
        // a holder the window no longer shows is left alone
        if (NewsPanelWindow.getHolder(window) != holder) {
            return;
        }
        BaseParser view = NewsPanelWindow.getContentView(window);
        view.display(holder.getNewsContent(), view.getRequest(), view.getAccountSpecs(), holder.getDisplayOptions());
        window.setTitle(MarketDataTitles.toTitle(view.getCurrentItem().getHeadline()));
        NewsPanelWindow.updateToolbar(window);
    }
}
