package trader.common.data;

import jclient.Contract2;

/**
 * Answer to a contract lookup. The service calls {@link #onData(Contract2)} or
 * {@link #onError(String)}; after the data hooks the contract also reaches the access, handle
 * and dispatch hooks, so an implementation overrides whichever it names.
 */
public interface ContractCallback extends DataCallback
{
	/** The resolved contract; the one method a lambda callback supplies. */
	@Override
	void onContract( Contract2 contract );

	@Override
	default void a( Contract2 contract )
	{
		onAccessChecked( contract );
	}

	default void onAccessChecked( Contract2 contract )
	{
		handle( contract );
	}

	default void handle( Contract2 contract )
	{
		dispatch( contract );
	}

	/** Last of the contract hooks; ignores the contract unless overridden. */
	default void dispatch( Contract2 contract )
	{
	}

	/** The contract needs no indicative data request. */
	default void onIndicativeContractNotRequired()
	{
	}
}
