package belvalio.chart;

import feature.customspread.CustomSpread;

import java.util.List;

import jclient.Contract2;

/**
 * A chart visitor with one result for each kind of charted instrument: a single contract, a
 * custom spread or a composite. A chart of several contracts is handled as a composite of them,
 * one of a single contract as that contract.
 */
public abstract class ContractVisitor<T> implements ChartVisitor<T> {

	/** Result for a single contract. */
	public abstract T forContract(Contract2 contract);

	/** Result for a custom spread. */
	public abstract T forSpread(CustomSpread spread);

	/** Result for a composite of contracts. */
	public abstract T forComposite(CompositeChartContractData composite);

	/** The result for a contract, spread or composite; null for anything else. */
	public T visit(Object instrument) {
		if (instrument instanceof Contract2) {
			return forContract((Contract2) instrument);
		}
		if (instrument instanceof CustomSpread) {
			return forSpread((CustomSpread) instrument);
		}
		if (instrument instanceof CompositeChartContractData) {
			return forComposite((CompositeChartContractData) instrument);
		}
		return null;
	}

	@Override
	public T fromContract(Contract2 contract) {
		return forContract(contract);
	}

	@Override
	public T fromContracts(List<Contract2> contracts) {
		if (contracts.size() == 1) {
			return forContract(contracts.get(0));
		}
		return forComposite(new CompositeChartContractData(null, contracts.toArray(new Contract2[0])));
	}

	@Override
	public T fromSpread(CustomSpread spread) {
		return forSpread(spread);
	}

	@Override
	public T fromComposite(CompositeChartContractData composite) {
		return forComposite(composite);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
