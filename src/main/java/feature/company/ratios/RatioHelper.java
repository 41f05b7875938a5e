package feature.company.ratios;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Which contracts the fundamental ratios apply to: single stocks and ETFs, not combos, funds or
 * derivatives.
 */
public final class RatioHelper {

	private RatioHelper() {
	}

	/** Whether the server reports fundamental ratios for the contract. */
	public static boolean hasRatios(Contract2 contract) {
		return contract != null && contract.isValid() && contract.isStock() && !contract.isCombo();
	}

	/** Earnings exist for companies only, so ETFs and funds have none. */
	public static boolean hasEarnings(Contract2 contract) {
		return hasRatios(contract) && !isEtf(contract) && !contract.isFund();
	}

	public static boolean isEtf(Contract2 contract) {
		return contract != null && contract.getSecType() == ColumnFilter.ETF;
	}

	/** Valuation ratios apply to contracts with ratios of their own; a derivative has none. */
	public static boolean isRatioApplicable(Contract2 contract) {
		return hasRatios(contract) && !contract.isDerivative();
	}
}
