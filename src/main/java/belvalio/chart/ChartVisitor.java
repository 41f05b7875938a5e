package belvalio.chart;

import feature.customspread.CustomSpread;

import java.util.List;

import jclient.Contract2;

/**
 * Visitor over the kinds of chart setting: one branch per kind of charted instrument. A setting
 * calls the branch for its kind and returns its result.
 */
public interface ChartVisitor<T> {

	/** Result for a chart of one contract. */
	T fromContract(Contract2 contract);

	/** Result for a chart of several contracts. */
	T fromContracts(List<Contract2> contracts);

	/** Result for a chart of a custom spread. */
	T fromSpread(CustomSpread spread);

	/** Result for a chart of a composite of contracts. */
	T fromComposite(CompositeChartContractData composite);

	/** True when the visitor has nothing to visit with. */
	boolean isEmpty();
}
