package trader.common.data;

import jclient.Contract2;

/**
 * Told when a batch of contracts requested by id has been loaded. Contracts that could not be
 * loaded are left out, so an empty array means nothing was found.
 */
public interface ContractsLoadListener
{
	/** The contracts that were loaded, in the order they were asked for. */
	void onContractsLoaded( Contract2[] contracts );

	/** The whole request failed; reported as a load without contracts by default. */
	default void onContractsFailed( String reason )
	{
		onContractsLoaded( new Contract2[ 0 ] );
	}
}
