package jalrotor.portfolio;

/**
 * The first filter pass of a new filter panel, queued on the event thread so that it runs once the
 * panel is fully built: filters the portfolio table when the filter values differ from the cached
 * ones.
 */
class FilterRefresher implements Runnable {
    final PortfolioFilterPanel panel;

    FilterRefresher( PortfolioFilterPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void run() {
        PortfolioFilterPanel.refreshFilters( panel );
    }
}
