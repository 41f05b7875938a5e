/*
 * Gets market rules from a chart setting, either from the contract itself or through
 * CustomSpreadChartContractData for a custom spread.
 */
package belvalio.chart;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import talnozo.MarketRules;

final class ChartContractVisitor extends DefaultChartVisitor<MarketRules> {
	@Override
	public MarketRules fromContract(Contract2 contract) {
		// A null contract yields null rather than throwing.
		if (contract == null)
			return null;

		return contract.getMarketRules();
	}

	@Override
	public MarketRules fromSpread(CustomSpread spread) {
		return new CustomSpreadChartContractData(spread).getMarketRules();
	}
}
