package trader.common;

import jclient.Contract2;

/**
 * A source that names the contract whose details a view should show, e.g. the contract a
 * navigation model is on.
 */
public interface MissingContractDetailsColumn
{
	/** The contract, or null while none is chosen. */
	Contract2 getContract();

	/** Whether a usable contract is chosen. */
	default boolean hasContract()
	{
		return Contract2.isValid( getContract() );
	}
}
