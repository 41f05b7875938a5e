package trader.common.data;

import org.apache.logging.log4j.LogManager;

import jclient.Contract2;

/**
 * Told about the data of a contract requested from the server: the first answer, later changes,
 * and a failure. A first answer counts as a change unless the listener tells them apart.
 */
public interface ContractDataListener
{
	/** The contract's data arrived. */
	default void dataReceived( Contract2 contract )
	{
		dataChanged( contract );
	}

	/** The contract's data changed; nothing to do unless the listener shows the data. */
	default void dataChanged( Contract2 contract )
	{
		// a listener interested only in the first answer or in failures ignores changes
	}

	/** The request failed; the message says why. By default the failure is logged. */
	default void dataFailed( String message )
	{
		LogManager.getLogger( ContractDataListener.class ).warn( "Contract data request failed: {}", message );
	}
}
