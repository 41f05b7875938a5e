/*
 * Subscription with a fixed name that is sent as the key string of its request. It also keeps the
 * record set given at construction, the last response code and an arbitrary attachment object.
 */
package torlerel;

import java.util.List;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.MarketDataRequest;

import rallero.MarketDataRequestAction;
import rallero.MarketRecord;
import rallero.ResponseCodeAware;

public class NamedTorleRelSubscription extends TorleRelSubscription
		implements ResponseCodeAware {
	private final String subscriptionName;
	private int responseCode;
	private Object attachment;
	public String getSubscriptionName() { return subscriptionName; }
	
	public int getResponseCode() { return responseCode; }
	
	public Object getAttachment() {
		return attachment;
	}
	public synchronized void setAttachment(final Object _attachment) {
		this.attachment = _attachment;
	}
	public NamedTorleRelSubscription(final TorleRelRegistry context, final Sentinel policy, final String subscriptionName, final Set<MarketRecord> records) {
		super(context, policy);
		this.subscriptionName = subscriptionName;
		// Records are handed to the inherited setter before any request is built from this
		// subscription.
		setRecords(records);
	}
	
	@Override
	public final void setResponseCode(final int responseCode, final MarketDataType promoType) {
		// Only TOP and FROZEN_TOP responses update the code; any other type, null included, leaves
		// it as it was. Both types write the same field, so the latest response of either type
		// wins.
		if (promoType == MarketDataType.TOP) this.responseCode = responseCode;
		else if (promoType == MarketDataType.FROZEN_TOP) this.responseCode = responseCode;
	}
	
	@Override
	public boolean addRequest(final Contract2 contract, final MarketDataType type, final MarketDataRequestAction subscription, final List<MarketDataRequest> requests) {
		final Sentinel policy = getPolicy();
		// Built like the base request but with subscriptionName in the key slot. Unlike the base
		// class, it does not call policy.prepareRequest and does not set the request tag after
		// building.
		final MarketDataRequest req = new MarketDataRequest(this, contract, TorleRelSubscription.getExchangeName(policy, contract),
				TorleRelSubscription.getLabel(policy, contract), TorleRelSubscription.getConid(policy, contract), TorleRelSubscription.getPair(policy, contract), policy.getTickId(), policy.getFlags(), policy.getParameters(contract),
				subscriptionName, type, subscription == MarketDataRequestAction.DESUBSCRIBE ? getRequestTag(type) : null, subscription);
		requests.add(req);
		return true;
	}
}
