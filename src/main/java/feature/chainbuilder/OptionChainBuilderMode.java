package feature.chainbuilder;

/**
 * What a click on an option chain does: open an order for the one option clicked, or add the
 * option as a leg of the strategy being built.
 */
public enum OptionChainBuilderMode {
	/** Each click makes a single-leg order for the option clicked. */
	SINGLE_LEG,
	/** Each click adds the option as a leg of the strategy under construction. */
	STRATEGY_BUILDER;

	/** Whether clicks add legs to a strategy. */
	public boolean isBuilding() {
		return this == STRATEGY_BUILDER;
	}

	/** The other mode, as a toggle button switches to. */
	public OptionChainBuilderMode toggle() {
		return this == SINGLE_LEG ? STRATEGY_BUILDER : SINGLE_LEG;
	}
}
