package feature.performance.portfolio;

import veldaren.wintab.WindowTab;

/**
 * The tab side of a portfolio performance panel: a panel brought to the front refreshes when its
 * data is stale, and one whose content changed shows the time of the change.
 */
class WindowTabListener implements WindowTab {
    private final PortfolioModel panel;

    WindowTabListener(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void onTabShown() {
        panel.refreshIfStale();
    }

    @Override
    public void onTabChanged() {
        panel.updateTimestamp();
    }
}
