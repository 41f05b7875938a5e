package belvalio.chart;

import java.util.function.Function;

import jclient.Contract2;

/**
 * Work done with a chart's contract once it is known, giving a result of the type.
 */
public abstract class ContractFunction<T> implements Function<Contract2, T> {

	/** The result for the contract. */
	@Override
	public abstract T apply(Contract2 contract);
}
