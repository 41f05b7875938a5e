package tordenex;

import portfolio.PortfolioPageModelsSupport;

/** Export options of a page that exports its orders for one investment type. */
public interface OrderExportDetails extends CurrencySelectionSorter {

	boolean isEnabled();

	boolean hasExportPermission();

	PortfolioPageModelsSupport.InvestmentType getInvestmentType();

	/** The investment type of the page is the line written before its rows. */
	@Override
	default PortfolioPageModelsSupport.InvestmentType getCurrencySelection() {
		return getInvestmentType();
	}
}
