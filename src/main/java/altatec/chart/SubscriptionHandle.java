package altatec.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;
import com.ib.jolt.ref.time.Expiry;

import feature.volatilitylab.hmdsquery.ResultSetDeepBook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands the historical frames of option series keys to the callbacks subscribed to them. The
 * chain queries behind the keys are shared through a HistoricalQueryManager; a key is queried while
 * at least one callback is subscribed to it.
 */
public final class SubscriptionHandle implements Destroyable {

	private final Destroyables.Collector parent = new Destroyables.Collector();
	private final Map<OptionSeriesKey, Set<AbstractFramesCallback>> callbacks = new LinkedHashMap<>();
	private final HistoricalQueryManager queries;

	public SubscriptionHandle() {
		this.queries = new HistoricalQueryManager( this );
		parent.add( queries );
	}

	/** Subscribes the callback to the frames of the key; the key is queried on its first callback. */
	public void subscribe( OptionSeriesKey key, AbstractFramesCallback callback ) {
		if ( parent.isDestroyed() || key == null || callback == null )  return;
		boolean first;
		synchronized ( this ) {
			Set<AbstractFramesCallback> set = callbacks.computeIfAbsent( key, k -> new LinkedHashSet<>() );
			first = set.isEmpty();
			set.add( callback );
		}
		if ( first ) {
			queries.subscribe( key );
		}
	}

	/** Removes the callback from every key; keys left without callbacks are no longer queried. */
	public void unsubscribe( AbstractFramesCallback callback ) {
		List<OptionSeriesKey> unused = new ArrayList<>();
		synchronized ( this ) {
			Iterator<Map.Entry<OptionSeriesKey, Set<AbstractFramesCallback>>> it = callbacks.entrySet().iterator();
			while ( it.hasNext() ) {
				Map.Entry<OptionSeriesKey, Set<AbstractFramesCallback>> e = it.next();
				if ( e.getValue().remove( callback ) && e.getValue().isEmpty() ) {
					it.remove();
					unused.add( e.getKey() );
				}
			}
		}
		unused.forEach( queries::unsubscribe );
	}

	/** The answers for the keys have arrived: each key's callbacks get its frames. */
	void onKeysReady( Collection<OptionSeriesKey> keys ) {
		List<OptionSeriesKey> copy;
		synchronized ( keys ) {
			copy = new ArrayList<>( keys );
		}
		for ( OptionSeriesKey key : copy ) {
			HistoricalMPIVSurfaceFrame.Response response = queries.getResponse( key );
			Map<ContractGroup, Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> frameMap =
					response == null ? Collections.emptyMap() : response.getFrameData();
			OptionChainFrames frames = new OptionChainFrames( Collections.emptyList(), frameMap );
			for ( AbstractFramesCallback callback : callbacksOf( key ) ) {
				callback.onResponse( key, frames );
			}
		}
	}

	/** The query of the key failed: its callbacks get the message. */
	void onQueryFailed( OptionSeriesKey key, String message ) {
		LogWriter.Info( this, "query failed", key, message );
		for ( AbstractFramesCallback callback : callbacksOf( key ) ) {
			callback.onFailure( key, message );
		}
	}

	private synchronized List<AbstractFramesCallback> callbacksOf( OptionSeriesKey key ) {
		Set<AbstractFramesCallback> set = callbacks.get( key );
		return set == null ? Collections.emptyList() : new ArrayList<>( set );
	}

	@Override
	public void destroy() {
		parent.destroy();
		synchronized ( this ) {
			callbacks.clear();
		}
	}

	@Override
	public String toString() {
		return "SubscriptionHandle@" + Integer.toHexString( hashCode() );
	}

	/** A deep-book reply for the key arrived: the key's callbacks get its frames. */
	static void handleReply( SubscriptionHandle handle, OptionSeriesKey key, ResultSetDeepBook reply ) {
		LogWriter.Debug( handle, "reply", key, reply.getDescription() );
		handle.onKeysReady( Collections.singletonList( key ) );
	}

	/** The view of the handle's lifetime: destroyed once the handle is. */
	static Destroyables.CollectorView parentOf( SubscriptionHandle handle ) {
		return handle.parent.view();
	}
}
