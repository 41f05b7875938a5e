package portfolio;

import jcolumn.Layout;

/**
 * The column layouts of the portfolio panels, one per kind of panel, each made once when first asked for.
 */
enum LayoutRegistry {
	MODELS("Portfolio Models"),
	INVEST("Portfolio Invest"),
	DIVEST("Portfolio Divest"),
	SINGLE("Portfolio Single Account"),
	MULTI("Portfolio Multi Account"),
	REBALANCE("Portfolio Rebalance");

	private final String layoutName;
	private Layout layout;

	LayoutRegistry(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getLayoutName() {
		return layoutName;
	}

	/** The layout of this kind of panel, made on first use. */
	public synchronized Layout getLayout() {
		if (layout == null) {
			layout = new Layout(layoutName);
		}
		return layout;
	}

	/**
	 * A copy of the layout the given investment type shows, or null when there is none. A page
	 * gets its own copy, so a layout later applied to the page leaves the shared one unchanged.
	 */
	public static Layout forInvestmentType(PortfolioPageModelsSupport.InvestmentType type) {
		Layout shared = sharedFor(type);
		return shared == null ? null : shared.copy();
	}

	private static Layout sharedFor(PortfolioPageModelsSupport.InvestmentType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case INVEST:
		case Initiate:
			return INVEST.getLayout();
		case DIVEST:
		case Liquidate:
			return DIVEST.getLayout();
		case SingleInvest:
		case SingleDivest:
			return SINGLE.getLayout();
		case MultiInvest:
		case MultiDivest:
			return MULTI.getLayout();
		case Rebalance:
		case Reallocate:
			return REBALANCE.getLayout();
		default:
			return null;
		}
	}
}
