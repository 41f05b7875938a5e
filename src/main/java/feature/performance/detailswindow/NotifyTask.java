package feature.performance.detailswindow;

/**
 * Asks for a chart refresh once more data arrived; the refresh timer folds bursts into one.
 */
class NotifyTask implements Runnable {
    private final AbstractPortfolioBreakdownChart chart;

    NotifyTask(AbstractPortfolioBreakdownChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        AbstractPortfolioBreakdownChart.getRefreshTimer(chart).trigger();
    }
}
