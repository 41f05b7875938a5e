package trader.common.data;

import jclient.Contract2;

/**
 * Follows a contract: told when it is found or changes, or that it was not found. After the data
 * hooks the contract reaches the found, update and change hooks, and a failure reaches the
 * not-found hook, so a listener overrides whichever it names.
 */
public interface ContractListener extends DataCallback
{
	@Override
	default void a( Contract2 contract )
	{
		onFound( contract );
	}

	default void onFound( Contract2 contract )
	{
		onContractUpdate( contract );
	}

	default void onContractUpdate( Contract2 contract )
	{
		contractChanged( contract );
	}

	/** Last of the contract hooks; ignores the contract unless overridden. */
	default void contractChanged( Contract2 contract )
	{
	}

	@Override
	default void setError( String message )
	{
		onNotFound( message );
	}

	/** Last of the failure hooks; ignores the message unless overridden. */
	default void onNotFound( String message )
	{
	}
}
