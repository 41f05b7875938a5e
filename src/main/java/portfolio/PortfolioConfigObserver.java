package portfolio;

import trader.configuration.data.ConfigObserver;

/** Tells the page when the portfolio configuration changed, so it loads its settings again. */
class PortfolioConfigObserver implements ConfigObserver {
    private final ClassicPortfolioPage page;

    PortfolioConfigObserver(ClassicPortfolioPage page) {
        this.page = page;
    }

    @Override
    public void refresh() {
        page.onConfigChanged();
    }
}
