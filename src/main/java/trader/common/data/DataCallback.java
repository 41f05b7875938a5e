package trader.common.data;

import jclient.Contract2;

/**
 * Answer to a contract request: the contract that arrived, or the reason it did not. The service
 * calls {@link #onData(Contract2)} or {@link #onError(String)}; each hook passes on to the next
 * name in its line, so an implementation overrides the one that suits it.
 */
public interface DataCallback
{
	default void onData( Contract2 contract )
	{
		onContract( contract );
	}

	default void onContract( Contract2 contract )
	{
		onSuccess( contract );
	}

	default void onSuccess( Contract2 contract )
	{
		onResult( contract );
	}

	default void onResult( Contract2 contract )
	{
		contractReceived( contract );
	}

	default void contractReceived( Contract2 contract )
	{
		onContractLoaded( contract );
	}

	default void onContractLoaded( Contract2 contract )
	{
		onContractDetails( contract );
	}

	default void onContractDetails( Contract2 contract )
	{
		onResolved( contract );
	}

	default void onResolved( Contract2 contract )
	{
		onCompleted( contract );
	}

	default void onCompleted( Contract2 contract )
	{
		onDataChanged( contract );
	}

	default void onDataChanged( Contract2 contract )
	{
		onExecution( contract );
	}

	default void onExecution( Contract2 contract )
	{
		onQuote( contract );
	}

	default void onQuote( Contract2 contract )
	{
		onUnderlyingReady( contract );
	}

	default void onUnderlyingReady( Contract2 contract )
	{
		onRecordReady( contract );
	}

	default void onRecordReady( Contract2 contract )
	{
		setDataValue( contract );
	}

	default void setDataValue( Contract2 contract )
	{
		a( contract );
	}

	/** Last of the success hooks; ignores the contract unless overridden. */
	default void a( Contract2 contract )
	{
	}

	default void onError( String message )
	{
		onFailure( message );
	}

	default void onFailure( String message )
	{
		onQueryRejected( message );
	}

	default void onQueryRejected( String message )
	{
		onRejected( message );
	}

	default void onRejected( String message )
	{
		requestFailed( message );
	}

	default void requestFailed( String message )
	{
		failed( message );
	}

	default void failed( String message )
	{
		onHedgeFailed( message );
	}

	default void onHedgeFailed( String message )
	{
		onUnknownContract( message );
	}

	default void onUnknownContract( String message )
	{
		setError( message );
	}

	/** Last of the failure hooks; ignores the message unless overridden. */
	default void setError( String message )
	{
	}

	/**
	 * A contract to follow, with the side it trades as its FIX code; taken as the contract's data
	 * unless overridden.
	 */
	default void update( Contract2 contract, char side )
	{
		onData( contract );
	}

	/** An update of the requested data; passed on as progress unless overridden. */
	default void notifyUpdate( String update )
	{
		onStatus( update );
	}

	/** The currency of the requested data changed; passed on as an update unless overridden. */
	default void onCurrencyChanged( String currency )
	{
		notifyUpdate( currency );
	}

	/** Progress of the request, for callbacks that show it. */
	default void onStatus( String status )
	{
	}

	/** The request finished, after its data or error. */
	default void onComplete()
	{
	}
}
