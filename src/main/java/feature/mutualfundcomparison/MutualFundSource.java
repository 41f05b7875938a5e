package feature.mutualfundcomparison;

import jclient.Contract2;

/**
 * Where the funds of a comparison come from: each fund is known by a key, which the source turns
 * into the fund's contract and into the text shown as the fund's title.
 */
public interface MutualFundSource
{
	/** The contract of the fund with the key; null when the source does not know it. */
	Contract2 resolve(String key);

	/** The title of the fund with the key. */
	String describe(String key);
}
