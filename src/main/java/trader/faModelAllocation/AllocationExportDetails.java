/*
 * Supplies the order-export settings for an allocation page: a CSV file name built from the
 * investment type's source name and the configured account, sorting by account, and an export
 * permission read from the portfolio page's layout settings. Every method reads either the shared
 * static config or the page held in controller.
 */
package trader.faModelAllocation;

import jalrotor.def.AccountSpec;

import tordenex.IOrderExportDetails$SortingType;
import tordenex.OrderExportDetails;

import portfolio.PortfolioPageModelsSupport;

import twslaunch.belvalio.FileNameUtils;

class AllocationExportDetails implements OrderExportDetails {

	final FaModelBasketOrderPage controller;

	AllocationExportDetails(FaModelBasketOrderPage view) {
		this.controller = view;
	}


	@Override
	public String getFileName() {
		// When getDataItems() returns null and the spec covers all accounts, the name uses All;
		// otherwise it uses the spec's account name. For source name X and account U1, the text
		// passed to toFileName is X-U1 Orders.csv.
		AccountSpec spec = FaModelBasketOrderPage.getConfig().getAccountSpec();
		String account;
		if (FaModelActionBase.getDataItems() == null) {
			if (spec.isAllAccounts()) {
				account = "All";
			} else {
				account = FaModelBasketOrderPage.getConfig().getAccountSpec().getAccountName();
			}
		} else {
			account = spec.getAccountName();
		}
		String accnt = account;
		return FileNameUtils.toFileName(controller.getInvestmentType().source().getName()
				+ "-" + accnt + " Orders" + ".csv");
	}

	@Override
	public IOrderExportDetails$SortingType getSortingType() {
		return IOrderExportDetails$SortingType.SORT_BY_ACCOUNT;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean hasExportPermission() {
		// When getDataItems() is null and there is no portfolio page, export is refused; otherwise
		// permission follows settings flag 42 of the page's layout.
		if (FaModelActionBase.getDataItems() == null) {
			if (FaModelBasketOrderPage.portfolioPageOf(controller) == null) {
				return false;
			}
		}
		if (FaModelBasketOrderPage.portfolioPageOf(controller).getLayout().getSettings().isFlagSet(42))
			return true;
		else
			return false;
	}


	@Override
	public PortfolioPageModelsSupport.InvestmentType getInvestmentType() {
		return controller.getInvestmentType();
	}
}
