package feature.performance.detailswindow;

/**
 * Redraws the breakdown chart from scratch when its positions change.
 */
class ProviderListener implements BreakdownListener {
    private final PortfolioBreakdownChart chart;

    ProviderListener(PortfolioBreakdownChart chart) {
        this.chart = chart;
    }

    @Override
    public void onBreakdownChanged() {
        chart.clearCache();
        chart.repaint();
    }
}
