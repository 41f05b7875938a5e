/*
 * Breaks a portfolio down by industry name. While the base constructor runs, it requests contract
 * details for each non-composite stock position whose industry is still blank, and gives each
 * request a callback tied to the refresh task.
 */
package feature.performance.detailswindow;

import feature.performance.PortfolioPosition;
import feature.performance.portfolio.PortfolioShortfall;

import jclient.Contract2;

import jutils.StringUtils;

public class IndustryBreakdownChart extends AbstractPortfolioBreakdownChart {

	public IndustryBreakdownChart(PortfolioShortfall portfolio_) {
		super(portfolio_);
	}

	@Override
	protected void onRefresh(Runnable task_) {
		for (PortfolioPosition position : getPortfolio().getPositions()) {
			
			Contract2 contract = position.getContract();
			
			// Composite contracts are skipped, whatever their details hold.
			if (Contract2.isComposite(contract)){
				continue;
			}

			if (StringUtils.isBlank(contract.getDetails().getIndustry())) {
				if (contract.getSecurityType().isStock()) {
					subscribeRows(contract, task_);
				}
			}
		}
	}

	private void subscribeRows(Contract2 contract_, Runnable task_){
		contract_.requestDetails(new RunnableCallback(this, task_));
	}

	@Override
	public BreakdownSource createLayout() {
		return new SymbolBreakdown() {
			@Override
			public String symbolName(PortfolioPosition position) {
				// The label is the industry from the contract details, which can be blank until
				// the requested details arrive.
				return position.getContract().getDetails().getIndustry();
			}
		};
	}

}
