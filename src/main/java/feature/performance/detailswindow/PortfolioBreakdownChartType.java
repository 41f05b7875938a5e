package feature.performance.detailswindow;

/**
 * How the portfolio breakdown chart groups the positions.
 */
public enum PortfolioBreakdownChartType {
    BY_ASSET_CLASS,
    BY_INDUSTRY
}
