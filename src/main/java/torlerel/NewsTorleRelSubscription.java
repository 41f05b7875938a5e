/*
 * News subscription that tracks a feed key for each record in three KeyedSubscriptionMaps: keys
 * already sent (registeredKeys), keys waiting to be subscribed and keys waiting to be
 * unsubscribed. addRecord and removeRecord only queue changes and report
 * UPDATE_AND_SUBSCRIPTION_CHANGE. A later addRequest drains the matching pending map into one
 * request per key and moves those keys into or out of registeredKeys. Pending maps are created
 * lazily and set back to null once drained. addRequest, addRecord and removeRecord synchronize on
 * the instance.
 */
package torlerel;

import java.util.HashSet;
import java.util.List;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.MarketDataRequest;

import rallero.AbstractGenTickInfo.SubscriberAction;
import rallero.MarketDataRequestAction;
import rallero.MarketRecord;

import jutils.StringUtils;

import feature.rss.newswire.NewsProvider;
import feature.rss.reuters.FeedKeys;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NewsTorleRelSubscription extends NamedTorleRelSubscription {
	private static final Logger LOGGER = LogManager.getLogger(NewsTorleRelSubscription.class);	

	private final KeyedSubscriptionMap registeredKeys = new KeyedSubscriptionMap();
	/**
	 * Null whenever nothing waits; created when the first key is queued.
	 */
	private KeyedSubscriptionMap subscribeKeys;
	private KeyedSubscriptionMap unsubscribeKeys;
	@Override public boolean isStreamable() { return true; }
	@Override public boolean isKeyed() { return true; }
	@Override public synchronized boolean supportsKeys() { return true; }
	public NewsTorleRelSubscription(final TorleRelRegistry context, final Sentinel policy) {
		// The name is null; each request carries its own feed key instead.
		super(context, policy, null, new HashSet<>());
	}
	
	@Override
	public synchronized boolean addRequest(final Contract2 contract, final MarketDataType type, final MarketDataRequestAction subscription, final List<MarketDataRequest> requests) {
		final Sentinel policy = getPolicy();
		boolean added = false;
		if (subscription == MarketDataRequestAction.SUBSCRIBE) {
			if (subscribeKeys != null) {
				for (final String k : KeyedSubscriptionMap.keys(subscribeKeys)) {
					final MarketDataRequest request = createNewsRequest(contract, type, subscription, k, policy);
					requests.add(request);
					// Only subscribe requests get a tag here; unsubscribe requests take theirs
					// from getRequestTag(type) inside createNewsRequest.
					request.setRequestTag(getRequestTag());
					added = true;
					// The record queued under the key moves to registeredKeys, so isRegistered and
					// later removals find it.
					KeyedSubscriptionMap.put(registeredKeys, k, KeyedSubscriptionMap.get(subscribeKeys, k));
					if (LOGGER.isTraceEnabled()) LOGGER.trace("NewsExtendedInfo: subscribe {} for {}", k, contract.getConid());
				}
				KeyedSubscriptionMap.clear(subscribeKeys);
				// The map is empty after clear, so it is dropped and isPendingSubscription stops
				// counting it.
				if (KeyedSubscriptionMap.isEmpty(subscribeKeys)) subscribeKeys = null;
			}
			// A SUBSCRIBE call never sends pending unsubscribes; those go out on the next call
			// with any other action.
			return added;
		}
		// for an unsubscribe call, the pending unsubscribe keys are sent
		if (unsubscribeKeys != null) {
			for (final String k : KeyedSubscriptionMap.keys(unsubscribeKeys))  {
				final MarketDataRequest request = createNewsRequest(contract, type, subscription, k, policy);
				requests.add(request);
				added = true;
				// The key leaves registeredKeys as soon as its request is queued, before any
				// server reply.
				KeyedSubscriptionMap.remove(registeredKeys, k);
				if (LOGGER.isTraceEnabled()) LOGGER.trace("NewsExtendedInfo: unsubscribe {} for {}", k, contract.getConid());
			}
			KeyedSubscriptionMap.clear(unsubscribeKeys);
			if (KeyedSubscriptionMap.isEmpty(unsubscribeKeys)) unsubscribeKeys = null;
			return added;
		}
		return added;
	}
	
	@Override
	public void destroy() {
		if (subscribeKeys != null) {	KeyedSubscriptionMap.clear(subscribeKeys); subscribeKeys = null; }
		if (unsubscribeKeys != null) { KeyedSubscriptionMap.clear(unsubscribeKeys); unsubscribeKeys = null; }
		KeyedSubscriptionMap.clear(registeredKeys);
		super.destroy();
	}
	
	public synchronized boolean isRegistered(final NewsProvider newsItem) {
		final String feedKey = FeedKeys.keyOf(newsItem);
		return KeyedSubscriptionMap.contains(registeredKeys, feedKey);
	}
	
	/**
	 * Only records that are NewsProvider instances are checked; other records are skipped.
	 */
	public boolean hasSourceId(final int _sourceId) {
		for (final MarketRecord r : getRecords()) {
			if (r instanceof NewsProvider)
				if (_sourceId == ((NewsProvider) r).getSourceId()) return true;
		}
		return false;
	}
	
	/**
	 * True if any record is not a NewsProvider; an empty record set gives false.
	 */
	public boolean hasNewswire() {
		for (final MarketRecord r : getRecords())
			if (!(r instanceof NewsProvider)) return true;
		return false;
	}
	
	private MarketDataRequest createNewsRequest(final Contract2 contract, final MarketDataType type, final MarketDataRequestAction subscription, final String item, final Sentinel policy) {
		return new MarketDataRequest(this, contract, getExchangeName(policy, contract), getLabel(policy, contract), getConid(policy, contract), getPair(policy, contract), policy.getTickId(), policy.getFlags(), policy.getParameters(contract),
				item, type, subscription == MarketDataRequestAction.DESUBSCRIBE ? getRequestTag(type) : null, subscription);
	}
	
	@Override
	public boolean isPendingSubscription() {
		synchronized(this) {
			return subscribeKeys != null && !KeyedSubscriptionMap.isEmpty(subscribeKeys) || (unsubscribeKeys != null && !KeyedSubscriptionMap.isEmpty(unsubscribeKeys));
		}
	}
	
	@Override
	public synchronized SubscriberAction addRecord(final MarketRecord rec) {
		SubscriberAction action = super.addRecord(rec);
		final String feedKey = FeedKeys.keyOf(rec);
		// Key under which this record is currently registered, if any.
		final String prevKey = KeyedSubscriptionMap.keyOf(registeredKeys, rec);
		// Same key as before: nothing to send, so the parent's action is kept.
		if (StringUtils.isEqual(feedKey, prevKey)) return action;
		// Another record already holds this key on the server, so the record is only stored and no
		// new request is needed.
		if (KeyedSubscriptionMap.contains(registeredKeys, feedKey)) {
			KeyedSubscriptionMap.put(registeredKeys, feedKey, rec);
			action = SubscriberAction.NO_CHANGE;
		} else {
			// New key: queue it so the next SUBSCRIBE call sends it.
			if (subscribeKeys == null) subscribeKeys = new KeyedSubscriptionMap();
			KeyedSubscriptionMap.put(subscribeKeys, feedKey, rec);
			action = SubscriberAction.UPDATE_AND_SUBSCRIPTION_CHANGE;
			if (LOGGER.isTraceEnabled()) LOGGER.trace("NewsExtendedInfo: add new key {}", feedKey);
		}
		// A re-added key must not also be unsubscribed by a pending request.
		if (unsubscribeKeys != null) KeyedSubscriptionMap.remove(unsubscribeKeys, feedKey);
		if (StringUtils.isEmpty(prevKey)) return action;
		// Moving a record from key A to key B queues B for subscribe and, when this removal
		// reports true, A for unsubscribe.
		if (!KeyedSubscriptionMap.remove(registeredKeys, prevKey, rec)) return action;
		if (unsubscribeKeys == null) unsubscribeKeys = new KeyedSubscriptionMap();
		KeyedSubscriptionMap.put(unsubscribeKeys, prevKey, rec);
		return SubscriberAction.UPDATE_AND_SUBSCRIPTION_CHANGE;
	}
	@Override
	public synchronized SubscriberAction removeRecord(final MarketRecord rec) {
		SubscriberAction action = super.removeRecord(rec);
		final String feedKey = KeyedSubscriptionMap.keyOf(registeredKeys, rec);
		// A record that was already sent is queued for unsubscribe.
		if (KeyedSubscriptionMap.contains(registeredKeys, feedKey)) {
			if (KeyedSubscriptionMap.remove(registeredKeys, feedKey, rec)) {
				action = SubscriberAction.UPDATE_AND_SUBSCRIPTION_CHANGE;
				if (unsubscribeKeys == null) unsubscribeKeys = new KeyedSubscriptionMap();
				KeyedSubscriptionMap.put(unsubscribeKeys, feedKey, rec);
				if (LOGGER.isTraceEnabled()) LOGGER.trace("NewsExtendedInfo: remove key {}", feedKey);
			}
		}
		else if (subscribeKeys != null && KeyedSubscriptionMap.contains(subscribeKeys, KeyedSubscriptionMap.keyOf(subscribeKeys, rec)))
			KeyedSubscriptionMap.remove(subscribeKeys, KeyedSubscriptionMap.keyOf(subscribeKeys, rec), rec);
		// Null again once empty, so isPendingSubscription reports false.
		if (subscribeKeys != null && KeyedSubscriptionMap.isEmpty(subscribeKeys))
			subscribeKeys = null;
		return action;
	}
}
