package trader.common.data;

import jclient.Contract2;

/**
 * Told about contracts as they come: the contract a request asked for, a quoted contract, or one
 * added to a collection being built. The hooks pass on to those of {@link DataCallback}, so an
 * implementation overrides the one that suits it.
 */
public interface QuoteService extends DataCallback
{
	/** A contract was removed from the session; its listeners drop their references to it. */
	jclient.ContractEvents.Kind REMOVED = jclient.ContractEvents.Kind.REMOVED;

	/** A contract found for the collection; handed on as data. */
	default void add( Contract2 contract )
	{
		onData( contract );
	}
}
