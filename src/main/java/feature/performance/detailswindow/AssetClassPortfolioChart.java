package feature.performance.detailswindow;

import feature.performance.portfolio.PortfolioShortfall;

/**
 * Breaks the portfolio down by asset class. The class of a position follows from its contract
 * alone, so nothing has to be requested before the chart is drawn.
 */
public class AssetClassPortfolioChart extends AbstractPortfolioBreakdownChart {

	public AssetClassPortfolioChart(PortfolioShortfall portfolio_) {
		super(portfolio_);
	}

	@Override
	public BreakdownSource createLayout() {
		return new AssetClassBreakdown();
	}
}
