/*
 * Maps option series keys onto shared historical chain queries, so several keys that reduce to the
 * same contract and date share one data service request. keyToQuery and queryToKeys hold the two
 * directions of that link, and queryCallbacks holds one relay callback per live query so it can be
 * cancelled. subscribe issues a request for the first key of a query, unsubscribe cancels it when
 * the last key leaves, and sendQueryKeys hands all keys of a query to the owning handle once data
 * is there. Every public method except toQueryKey is synchronized on the manager.
 */
package altatec.chart;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;

import ia.AppContext;
import ia.CacheFactory;
import ia.HistoricalChainQuery;
import ia.dependency.Callback;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class HistoricalQueryManager implements Destroyable {

	final SubscriptionHandle owner;

	private final Map<OptionSeriesKey,HistoricalChainQuery> keyToQuery;
	private final Map<HistoricalChainQuery,Collection<OptionSeriesKey>> queryToKeys;
	private final Map<HistoricalChainQuery,Callback<HistoricalChainQuery,HistoricalMPIVSurfaceFrame.Response>> queryCallbacks;
	private final CacheFactory dataService;

	HistoricalQueryManager( SubscriptionHandle subs ) {
		this.owner = subs;
		keyToQuery = Maps.newHashMap();
		queryToKeys = Collections.synchronizedMap( Maps.newHashMap() );
		queryCallbacks = Maps.newHashMap();
		dataService = AppContext.getInstance().getCacheFactory();
	}

	/** @param key hmds query key */
	public synchronized void subscribe( OptionSeriesKey key ) {
		if ( SubscriptionHandle.parentOf( owner ).isDestroyed() || null == key || keyToQuery.containsKey( key ) )  return;

		HistoricalChainQuery query = toQueryKey( key );
		// Checked before the add below, since after it the query is always present; for a second
		// key of the same query this is false and no new request goes out.
		boolean noQueryYet = !queryToKeys.containsKey( query );
		queryToKeys.computeIfAbsent( query, HistoricalQueryManager::newKeySet ).add( key );
		keyToQuery.put( key, query );

		if ( noQueryYet ) {
			QueryRelayCallback callback = new QueryRelayCallback( this );
			queryCallbacks.put( query, callback );

			dataService.request( query, callback );
		} else if ( null != dataService.get( query ) ) {
			// query is already known and its response is cached, so deliver it to all its keys
			sendQueryKeys( query );
		}
	}

	public synchronized HistoricalMPIVSurfaceFrame.Response getResponse( OptionSeriesKey key ) {
		HistoricalChainQuery query = keyToQuery.get( key );
		return dataService.get( query );
	}

	/** @param key hmds query key */
	public synchronized void unsubscribe( OptionSeriesKey key ) {
		if ( SubscriptionHandle.parentOf( owner ).isDestroyed() || null == key || !keyToQuery.containsKey( key ) )  return;

		HistoricalChainQuery query = keyToQuery.remove( key );
		if ( null == query )  return;

		Collection<OptionSeriesKey> keys = queryToKeys.get( query );
		if ( null == keys || keys.isEmpty() )  return;

		// A set of one is taken as this key's own entry, so the query, its callback and the
		// pending request are dropped together rather than leaving an empty set behind.
		if ( keys.size() <= 1 ) {
			queryToKeys.remove( query );
			Callback<HistoricalChainQuery,HistoricalMPIVSurfaceFrame.Response> callback = queryCallbacks.remove( query );

			dataService.cancel( callback );
		} else {
			keys.remove( key );
		}
	}

	public synchronized void sendQueryKeys( HistoricalChainQuery query ) {
		Collection<OptionSeriesKey> keys = queryToKeys.get( query );
		if ( null == keys || keys.isEmpty() ) {
			LogWriter.Error( this, "No HmdsQueryKeys!", query, queryToKeys );
			return;
		}

		owner.onKeysReady( keys );
	}

	@Override
	public synchronized void destroy() {
		queryCallbacks.values().forEach( dataService::cancel );

		queryCallbacks.clear();
		queryToKeys.clear();
		keyToQuery.clear();
	}

	/**
	 * Only the contract id and the date of the key go into the query, so keys that differ in any
	 * other field map to the same query.
	 */
	public HistoricalChainQuery toQueryKey( OptionSeriesKey key ) {
		return new HistoricalChainQuery( new ContractID( key.getConid().getId() ), key.getDate() );
	}

	private static Collection<OptionSeriesKey> newKeySet( HistoricalChainQuery query ) {
		return Collections.synchronizedSet( Sets.newHashSet() );
	}

	static Map<HistoricalChainQuery,Collection<OptionSeriesKey>> queryToKeysOf( HistoricalQueryManager manager ) {
		return manager.queryToKeys;
	}
}
