/*
 * Receives a historical surface reply for one date and turns each contract group's expiries into a
 * sorted list of date strings. It stores that map in the owning manager's cache under the date,
 * then runs the completion hook and hands the map to the manager's consumer. A failure only runs
 * the completion hook, so nothing is cached or delivered. Once the owner's view is destroyed,
 * neither path does anything, not even the completion.
 */
package altatec.chart;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;

import feature.volatilitylab.base.CustomDate;

import ia.HistoricalChainQuery;
import ia.dependency.Callback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class FrameDataCallback implements Callback< HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response > {

	final HistLtdManager owner;
	final Runnable completion;
	final CustomDate date;

	FrameDataCallback( HistLtdManager owner, Runnable completion, CustomDate date ) {
		this.owner = owner;
		this.completion = completion;
		this.date = date;
	}

	@Override
	public void onResponse( HistoricalChainQuery query, HistoricalMPIVSurfaceFrame.Response response ) {
		if ( owner.isViewDestroyed() )  return;

		LogWriter.Debug( owner, "received LTDs", query );

		Map<ContractGroup,Map<Expiry,HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> surface = response.getFrameData();
		Map<ContractGroup,List<String>> map = Maps.newHashMap( surface.size() );

		for ( Map.Entry<ContractGroup,Map<Expiry,HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> entry: surface.entrySet() ) {
			// The text is year first with fixed width, so sorting the strings gives the same order
			// as the expiries themselves.
			List<String> ltds = entry.getValue().keySet().stream()
					.map( Expiry::toYYYYMMDD )
					.sorted()
					.collect( Collectors.toList() );
			map.put( entry.getKey(), Collections.unmodifiableList( ltds ) );
		}
		map = Collections.unmodifiableMap( map );

		HistLtdManager.ltdsOf( owner ).put( date, map );

		completion.run();

		HistLtdManager.consumerOf( owner ).accept( map );
	}

	@Override
	public void onFailure( HistoricalChainQuery query, String message ) {
		if ( owner.isViewDestroyed() )  return;

		LogWriter.Info( owner, "query failed", query, message );

		completion.run();
	}
}
