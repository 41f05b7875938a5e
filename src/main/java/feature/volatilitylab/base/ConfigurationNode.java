package feature.volatilitylab.base;

import java.util.List;

import jclient.Contract2;

/**
 * A volatility-lab setting that picks the strikes to show for an underlying.
 */
public interface ConfigurationNode {

	/** The tag under which the setting is stored for the contract. */
	String getTagName(Contract2 contract);

	/** The lowest and highest strike to show for the contract over the given expiries. */
	double[] getStrikeRange(Contract2 contract, List<String> expiries);
}
