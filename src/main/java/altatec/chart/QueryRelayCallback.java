/*
 * Relays the outcome of one shared historical chain query to every series key the manager holds
 * for it.
 */
package altatec.chart;

import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;

import ia.HistoricalChainQuery;
import ia.dependency.Callback;

/**
 * Distributes query results.
 */
class QueryRelayCallback implements Callback<HistoricalChainQuery,HistoricalMPIVSurfaceFrame.Response> {

	final HistoricalQueryManager owner;

	QueryRelayCallback( HistoricalQueryManager owner ) {
		this.owner = owner;
	}

	@Override
	public void onResponse( HistoricalChainQuery query, HistoricalMPIVSurfaceFrame.Response response ) {
		if ( SubscriptionHandle.parentOf( owner.owner ).isDestroyed() )  return;

		// A null response sends nothing, neither keys nor a failure.
		if ( null != response ) {
			// callback reports query finished successfully
			owner.sendQueryKeys( query );
		}
	}

	@Override
	public void onFailure( HistoricalChainQuery query, String result ) {
		// function reports query error
		LogWriter.Warn( this, query, result );

		// Each key of the query gets its own failure with the same message, through the owning
		// subscription handle.
		HistoricalQueryManager.queryToKeysOf( owner ).get( query ).forEach( key -> forwardError( result, key ) );
	}

	private void forwardError( String result, OptionSeriesKey key ) {
		owner.owner.onQueryFailed( key, result );
	}
}
