package feature.chainbuilder;

/**
 * The side of an option chain model that builds strategies from the options clicked; it keeps the
 * builder mode the chain is in.
 */
public interface ChainBuilderFacade {

	/** The mode the chain is in. */
	OptionChainBuilderMode builderMode();

	/** Puts the chain in the given mode. */
	void setMode(OptionChainBuilderMode mode);
}
