package feature.chainbuilder;

/**
 * A view that shows an option chain which can build strategies: it reports and changes the chain's
 * builder mode.
 */
public interface ChainBuilderContext {

	/** The chain's current builder mode. */
	OptionChainBuilderMode mode();

	/** Switches the chain to the given builder mode. */
	void setMode(OptionChainBuilderMode mode);
}
