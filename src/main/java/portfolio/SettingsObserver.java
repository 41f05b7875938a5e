package portfolio;

import trader.configuration.data.ConfigObserver;

/**
 * Follows the portfolio settings for the page: when the show-all setting changed, the page's
 * initialized flag takes the new value and the page loads all its rows again.
 */
class SettingsObserver implements ConfigObserver {
    private final ClassicPortfolioPage page;

    SettingsObserver(ClassicPortfolioPage page) {
        this.page = page;
    }

    @Override
    public void refresh() {
        boolean showAll = ClassicPortfolioPage.appContext().getAccountServices().getPortfolioData().getPortfolioConfig().isShowAll();
        if (ClassicPortfolioPage.isInitialized(page) != showAll) {
            ClassicPortfolioPage.setInitialized(page, showAll);
            page.refresh(RefreshMode.ALL, false);
        }
    }
}
