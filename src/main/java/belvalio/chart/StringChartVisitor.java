/*
 * Labels a chart setting with the display name of its contract, spread or composite; contract
 * lists get null from the default.
 */
package belvalio.chart;

import feature.customspread.CustomSpread;

import jclient.Contract2;

final class StringChartVisitor extends DefaultChartVisitor<String> {

	@Override
	public String fromContract(Contract2 contract) {
		if (contract == null) {
			// A missing contract is shown as the text null instead of throwing.
			return "null";
		}
		return contract.getDisplayName();
	}

	@Override
	public String fromSpread(CustomSpread spread) {
		return spread.getDisplayName();
	}

	@Override
	public String fromComposite(CompositeChartContractData composite) {
		return composite.getDisplayName();
	}
}
