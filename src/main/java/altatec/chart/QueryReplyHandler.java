/*
 * Turns one deep book reply for a single series key into either a failure or a handled reply on
 * the subscription handle, doing nothing once the handle's parent is destroyed.
 */
package altatec.chart;

import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.common.QueryMessages;
import feature.volatilitylab.hmdsquery.ResultSetDeepBook;

import jalrotor.models.Callback;

class QueryReplyHandler implements Callback<ResultSetDeepBook> {

	final SubscriptionHandle owner;
	final OptionSeriesKey queryKey;

	QueryReplyHandler( SubscriptionHandle owner, OptionSeriesKey queryKey ) {
		this.owner = owner;
		this.queryKey = queryKey;
	}

	@Override
	public void execute( ResultSetDeepBook reply ) {
		if ( SubscriptionHandle.parentOf( owner ).isDestroyed() )  return;

		// An error in the reply is checked first, so a reply with both an error and a response
		// still counts as failed; a null reply or one without a response falls to the no-response
		// branch.
		if ( null != reply && null != reply.getError() ) {
			// function reports query error
			LogWriter.Info( owner, "query error", queryKey, reply.getError() );
			owner.onQueryFailed( queryKey, reply.getError() );
		} else if ( null == reply || ! reply.hasResponse() ) {
			// callback reports no response
			LogWriter.Info( owner, "no response", queryKey );
			owner.onQueryFailed( queryKey, QueryMessages.noResponse() );
		} else {
			// callback reports query finished successfully
			LogWriter.Debug( owner, "query replied", queryKey, reply.getDescription(), reply.getRows().size() );

			SubscriptionHandle.handleReply( owner, queryKey, reply );
		}
	}
}
