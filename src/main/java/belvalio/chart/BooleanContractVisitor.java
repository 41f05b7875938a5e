/*
 * Returns true only for a non-empty contract whose column filter is neither NONE nor filtered;
 * other setting kinds get null from the default.
 */
package belvalio.chart;

import jclient.Contract2;

import jfix.ColumnFilter;

final class BooleanContractVisitor extends DefaultChartVisitor<Boolean> {
	@Override
	public Boolean fromContract(Contract2 contract) {
		if (Contract2.isEmpty(contract))
			return false;
		return contract.getColumnFilter() != ColumnFilter.NONE && !contract.getColumnFilter().isFiltered();
	}
}
