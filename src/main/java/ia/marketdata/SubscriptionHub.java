/*
 * Fans out market data for one contract to its listeners. The subscription starts when the first
 * listener is added and stops when the last one is removed. ContractSubscriber reports through the
 * static setLastData and dispatch, and listeners read the result with getLastData. listeners has
 * its own lock and subscriber is guarded by the hub's lock.
 */
package ia.marketdata;

import com.ib.nia.model.data.MarketData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ContractUtils;

public class SubscriptionHub {
	/**
	 * Placeholder hub for no contract; isNullOrDefault treats it the same as null.
	 */
	public static final SubscriptionHub DEFAULT = new SubscriptionHub(ContractUtils.NONE);
	static {
		// The key is static, so every hub and subscriber shares the value set here at class load.
		setKey("nkabT");
	}
	private final ContractUtils config;
	private MarketData lastData;
	private final Set<SubscriptionListener> listeners = new HashSet<>();
	private ContractSubscriber subscriber;
	private static String key;
	
	public MarketData getLastData() {
		return lastData;
	}
	
	public SubscriptionHub(ContractUtils config) {
		this.config = config;
	}
	
	public static boolean isNullOrDefault(SubscriptionHub sub) {
		return sub == null || sub == DEFAULT;
	}
	
	private boolean isConfigured() {
		// A conid of zero, a negative one or Integer.MAX_VALUE makes addListener and
		// removeListener do nothing.
		return config.getConid() > 0 && config.getConid() != Integer.MAX_VALUE;
	}
	
	private boolean hasListeners() {
		synchronized (listeners) {
			return listeners.size() > 0;
		}
	}
	
	private void startSubscription() {
		boolean subscribe = false;
		final String key = getKey();
		synchronized (this) {
			final boolean listening = this.hasListeners();
			if (key != null) {
				if (listening) {
					if (subscriber == null) {
						subscriber = new ContractSubscriber(this);
					}
				}
				subscribe = listening;
			}
			else {
				subscribe = listening;
			}
		}
		// subscribe runs outside the hub lock, after the subscriber was created lazily inside it.
		if (subscribe) {
			subscriber.subscribe();
		}
	}
	
	private void stopSubscription() {
		synchronized (this) {
			// Listeners are checked again under the lock because one may have been added since
			// removeListener saw zero.
			if (!hasListeners()) {
				if (subscriber != null) {
					subscriber.unsubscribe();
				}
			}
		}
	}
	
	public void addListener(final SubscriptionListener listener) {
		if (isConfigured() && listener != null) {
			int listenersNum = 0;
			synchronized (listeners) {
				listenersNum = listeners.size();
				listeners.add(listener);
			}
			// Only the call that takes the set from zero to one starts the subscription.
			if (listenersNum == 0) {
				startSubscription();
			}
		}
	}
	
	public void removeListener(final SubscriptionListener listener) {
		if (isConfigured() && listener != null) {
			int previousListenerNum = 0, currentListenersNum = 0;
			synchronized (listeners) {
				previousListenerNum = listeners.size();
				listeners.remove(listener);
				currentListenersNum = listeners.size();
			}
			// Stops only when this call actually removed the last listener, not when removing from
			// an already empty set.
			if (currentListenersNum == 0 && currentListenersNum != previousListenerNum) {
				stopSubscription();
			}
		}
	}
	
	private void notifyListeners() {
		final String key = getKey();
		List<SubscriptionListener> listenersCopy;
		synchronized (listeners) {
			// Copying lets listeners add or remove themselves during onUpdate without changing the
			// set being iterated.
			listenersCopy = new ArrayList<>(listeners);
		}
		for (SubscriptionListener listener : listenersCopy) {
			listener.onUpdate(this);
			if (key == null) {
				break;
			}
		}
	}
	
	static ContractUtils getConfig(SubscriptionHub layer) {
		return layer.config;
	}
	
	static MarketData setLastData(SubscriptionHub layer, MarketData lastData) {
		layer.lastData = lastData;
		return lastData;
	}
	
	static void dispatch(SubscriptionHub layer) {
		layer.notifyListeners();
	}
	
	public static void setKey(String key) {
		SubscriptionHub.key = key;
	}
	
	public static String getKey() {
		return key;
	}
}
