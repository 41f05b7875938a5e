package feature.performance.detailswindow;

/**
 * Reloads the chart's positions and tells its listeners; run by the chart's refresh timer.
 */
class RefreshTask implements Runnable {
    private final AbstractPortfolioBreakdownChart chart;

    RefreshTask(AbstractPortfolioBreakdownChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        chart.refreshRows();
        chart.notifyListeners();
    }
}
