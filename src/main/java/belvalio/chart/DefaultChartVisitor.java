package belvalio.chart;

import feature.customspread.CustomSpread;

import java.util.List;

import jclient.Contract2;

/**
 * Base visitor that returns null for every kind of setting. Subclasses override only the branches
 * they handle and inherit null for the rest.
 */
public abstract class DefaultChartVisitor<T> implements ChartVisitor<T> {

	@Override
	public T fromContract(Contract2 contract) {
		return null;
	}

	@Override
	public T fromContracts(List<Contract2> contracts) {
		return null;
	}

	@Override
	public T fromSpread(CustomSpread spread) {
		return null;
	}

	@Override
	public T fromComposite(CompositeChartContractData composite) {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Returns whether the specified {@code ChartSetting} is null
	 * or empty.
	 *
	 * @param setting   the chart setting to check
	 * @return whether specified {@code ChartSetting} is null or
	 * empty
	 */
	public static boolean isNullOrEmpty(ChartSetting setting) {
		// Null is checked first, so isEmpty is never called on a null setting.
		return setting == null || setting.isEmpty();
	}


}
