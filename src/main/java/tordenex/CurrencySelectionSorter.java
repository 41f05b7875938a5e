package tordenex;

import portfolio.PortfolioPageModelsSupport;

/** Options of a basket export: file name, row order, investment line and optional columns. */
public interface CurrencySelectionSorter {

	/** Default file name offered to the user, or null for the standard one. */
	String getFileName();

	/** Row order of the written basket. */
	IOrderExportDetails$SortingType getSortingType();

	/** Investment type written as a line before the order rows; null writes no such line. */
	default PortfolioPageModelsSupport.InvestmentType getCurrencySelection() {
		return null;
	}

	/** Whether the investment value column is written. */
	default boolean isInvestmentValueShown() {
		return getCurrencySelection() != null;
	}

	/** Whether the DLV column is written. */
	default boolean isDlvShown() {
		return getCurrencySelection() != null;
	}
}
