package app.dependency;

import app.portfolio.RequestScheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A dependency cache that loads its keys in batches: keys asked for are collected for the refresh
 * delay and then handed to loadCorrelations, at most the batch size at a time. Subclasses keep
 * the loaded values (lookup reads them) and publish each key once its value arrived.
 */
public abstract class Cache<K, V> extends DependencyCache<K, V> {
	private final RequestScheduler scheduler;
	private final String name;
	private final Set<K> pendingKeys = new LinkedHashSet<K>();
	private long refreshDelay;
	private int batchSize = Integer.MAX_VALUE;
	private boolean flushScheduled;
	private volatile boolean destroyed;

	protected Cache(RequestScheduler scheduler, String name) {
		this.scheduler = scheduler;
		this.name = name;
	}

	/** The value loaded for the key; null while it is not loaded. */
	public abstract V lookup(K key);

	/** Asks for the values of the keys; the subclass publishes each one as it arrives. */
	protected abstract void loadCorrelations(List<K> keys);

	@Override
	public V fetch(K key) {
		return lookup(key);
	}

	/** Subscribes the callback to each key; keys not loaded yet are asked for. */
	public void fetch(Set<K> keys, Callback<K, V> callback) {
		for (K key : keys) {
			subscribe(key, callback);
		}
	}

	/** Subscribes the callback to every key the cache was asked for so far. */
	public void fetchAll(Callback<K, V> callback) {
		List<K> keys;
		synchronized (this) {
			keys = new ArrayList<K>(statuses.keySet());
		}
		for (K key : keys) {
			subscribe(key, callback);
		}
	}

	/** Milliseconds the keys asked for are collected before they are loaded together. */
	public void setRefreshDelay(long refreshDelay) {
		this.refreshDelay = refreshDelay;
	}

	/** The most keys loaded by one loadCorrelations call. */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize > 0 ? batchSize : Integer.MAX_VALUE;
	}

	@Override
	protected void load(K key) {
		synchronized (pendingKeys) {
			if (destroyed) {
				return;
			}
			pendingKeys.add(key);
			if (flushScheduled) {
				return;
			}
			flushScheduled = true;
		}
		scheduler.schedule(this::flush, refreshDelay);
	}

	/** Loads the collected keys, a batch at a time. */
	private void flush() {
		List<List<K>> batches = new ArrayList<List<K>>();
		synchronized (pendingKeys) {
			flushScheduled = false;
			if (destroyed) {
				pendingKeys.clear();
				return;
			}
			List<K> batch = new ArrayList<K>();
			for (Iterator<K> i = pendingKeys.iterator(); i.hasNext();) {
				batch.add(i.next());
				if (batch.size() == batchSize) {
					batches.add(batch);
					batch = new ArrayList<K>();
				}
			}
			if (!batch.isEmpty()) {
				batches.add(batch);
			}
			pendingKeys.clear();
		}
		for (List<K> batch : batches) {
			loadCorrelations(batch);
		}
	}

	/** Publishes the loaded value of each key that has one. */
	protected void publishLoaded(Collection<K> keys) {
		for (K key : keys) {
			V value = lookup(key);
			if (value != null) {
				publish(key, value);
			}
		}
	}

	@Override
	protected String getCacheName() {
		return name;
	}

	@Override
	public void destroy() {
		synchronized (pendingKeys) {
			destroyed = true;
			pendingKeys.clear();
		}
		super.destroy();
	}
}
