package portfolio.view;

/**
 * How the portfolio page breaks positions down: the standard view, partitions grouped by contract
 * or by strategy, or the model-grouped and whole-account views.
 */
public enum ViewType {
	/** One page per account; all accounts show without a model breakdown. */
	STANDARD,
	/** Partitions grouped by contract. */
	PARTITIONS_ALL,
	/** Partitions grouped by strategy. */
	PARTITIONS_BY_STRATEGY,
	/** Every position, grouped by model. */
	ALL,
	/** Independent positions, grouped by model. */
	INDEPENDENT,
	/** Independent positions only. */
	INDEPENDENT_ONLY,
	/** The whole account as one. */
	WHOLE_U,
	/** The whole account, for day trading. */
	DAY_TRADING;

	/** True for the views that break positions down by partition. */
	public boolean isPartitioned() {
		return this == PARTITIONS_ALL || this == PARTITIONS_BY_STRATEGY;
	}
}
