/*
 * Portfolio table panel whose column layout follows the chosen investment type. It starts from the
 * multi-invest layout with fixed column widths and shows no summary row. Layouts are applied
 * through the application's portfolio layout manager, and any incoming layout has its customized
 * mark cleared before the base class handles it.
 */
package portfolio;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

import trader.common.tag.Tags;

public class InvestmentPortfolioPanel extends PortfolioTablePanel {

	@Override
	public boolean isAllocationView() {
		// The allocation view needs both an advisor login and a multi-account current account.
		return app().getAccountInfo().isAdvisor() && app().getCurrentAccount().isMultiAccount();	
	}

	@Override
	public boolean isSummaryRowVisible() {
		return false;
	}

	public InvestmentPortfolioPanel(IdGenerator app) {
		super(app, LayoutRegistry.forInvestmentType(PortfolioPageModelsSupport.InvestmentType.MultiInvest), ColumnResizeStrategy.FIXED);
		setTitle("Portfolio Investment");
	}

	public void setInvestmentType(PortfolioPageModelsSupport.InvestmentType investmentType) {
		Layout layout = LayoutRegistry.forInvestmentType(investmentType);
		// A type with no registered layout leaves the current layout in place.
		if (layout != null) {
			applyLayout(layout);
		}
	}
	
	private void applyLayout(Layout layout) {
		app().getLayoutManager().getPortfolioLayouts().apply(this, layout);
	}
	
	@Override
	public void onLayoutChanged(Layout layout) {
		if (layout.isCustomized()) {
			layout.setCustomized(false);
		}
		super.onLayoutChanged(layout);
	}
	
	@Override
	protected String getModelsRootLabel() {
		return Tags.MODELS.text();
	}
}
