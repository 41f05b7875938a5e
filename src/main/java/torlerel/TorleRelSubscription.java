/*
 * Generic tick subscription bound to a registry context and a Sentinel policy; the policy decides
 * availability, request parameters and how each incoming tick is processed. addRequest builds the
 * MarketDataRequest objects, handleRequest reacts to subscribe and desubscribe actions, and onTick
 * filters ticks by the market book state before passing them to the policy. The static helpers
 * take exchange, label, conid and column filter from the policy when it is an ExchangeAwarePolicy
 * and from the contract otherwise. Subclasses reuse them when building their own requests.
 */
package torlerel;

import java.util.Collection;
import java.util.List;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MarketDataRequest;
import jclient.UniqueId;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;

import jfix.ColumnFilter;

import rallero.CtciSessionManager;
import rallero.IMktDataRecipient;
import rallero.MarketDataRequestAction;
import rallero.GenericTickSubscription;
import rallero.TickResult;

import jutils.Quantity;
import jutils.StringUtils;

import iserver.LicenseCheck;

import twslaunch.jutils.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TorleRelSubscription extends GenericTickSubscription {
	private static final int MAX_IGNORED_LOGS = 10;
	private static final int DEFAULT_FLAG = 1;
	private static final Logger LOGGER = LogManager.getLogger(TorleRelSubscription.class);
	private final TorleRelRegistry context;
	private final Sentinel policy;
	/**
	 * Counts ticks dropped as unsubscribed; it is only ever incremented, so it stops at
	 * MAX_IGNORED_LOGS for the life of the instance.
	 */
	private int ignoredCount;
	/**
	 * Cleared by handleAccessResult.
	 */
	private Collection<String> keys;
	
	public Sentinel getPolicy() {
		return policy;
	}
	/** Whether the subscription's tick type is available to the session and may be requested. */
	public boolean isEnabled() {
		return policy.isAvailable();
	}
	@Override public int getTickId() { return policy.getTickId(); }
	
	public boolean accepts(final Contract2 r) { return policy.accepts(r); }
	@Override public boolean isStreamable() { return policy.isStreamable(); }
	public boolean isPendingSubscription() { return false; }
	@Override public String getDescription() {
		return context.getContract().getDescription(); }
	public Collection<String> getKeys() { return keys; }
	public TorleRelRegistry getContext() { return context; }
	@Override public boolean isKeyed() { return false; }
	
	@Override
	protected boolean matches(final CtciSessionManager manager) { return context.getContract() == manager;	}
	@Override
	protected CtciSessionManager getSessionManager() {
		if (context == null) return null;
		return context.getContract(); }
	@Override
	protected final boolean isFrozenCapable(final MarketDataType promo) { return policy.isFrozenCapable(); }
	public static String getLabel(final Sentinel policy, final Contract2 c) {
		// A contract's own label wins even when the policy is exchange-aware.
		return !(policy instanceof ExchangeAwarePolicy) ? c.getLabel() :
			( c.hasOwnLabel()) ? c.getLabel() :
				((ExchangeAwarePolicy)policy).getLabel(c);
	}
	public static String getExchangeName(final Sentinel policy, final Contract2 c) {
		return !(policy instanceof ExchangeAwarePolicy) ? c.getExchange() : ((ExchangeAwarePolicy)policy).getExchangeName(c);
	}
	public static ColumnFilter getPair(final Sentinel policy, final Contract2 c) {
		return !(policy instanceof ExchangeAwarePolicy) ? c.getColumnFilter() : ((ExchangeAwarePolicy)policy).getColumnFilter(c); }
	public static int getConid(final Sentinel policy, final Contract2 c) {
		return !(policy instanceof ExchangeAwarePolicy) ? c.getConid() : ((ExchangeAwarePolicy)policy).getConid(c);
	}
	
	public TorleRelSubscription(final TorleRelRegistry context, final Sentinel policy) {
		this.policy = policy;
		this.context = context;
	}
	public void addSource(final Sentinel source) { }
	public void setKeys(final Collection<String> _keys) { this.keys = _keys; }
	@Override
	public final TickResult onTick(final int requestId, final Quantity qty, final byte[] data, final MarketDataType promoType, final Quantity rtVolume) {
		final InstrumentState state = context.getContract().getMarketBook().getState(KeepAlivePreference.AS_IS);
		if (policy.checksSubscription()) {
			// && binds tighter than ||, so the frozen state counts only when the policy accepts
			// it; a policy that does not depend on state is always treated as subscribed.
			final boolean subscribed = !policy.dependsOnState() || state.isStreaming() || state.isDelayed()
					|| state.isFrozen() && policy.acceptsFrozenState();
			if (!subscribed) {
				// ticks arriving after the subscription ended are dropped; only a few of them are logged
				if (ignoredCount >= MAX_IGNORED_LOGS) return TickResult.IGNORED;
				++ignoredCount;
				// The first ignored tick is not logged; ticks two to ten are, and the tenth ends
				// with "..." as the last line printed.
				if (ignoredCount > DEFAULT_FLAG)
				StringUtils.log("Ignore genTick "+getTickId()+":"+getPolicy()
						+" for "+context.getContract().getSymbol()+" ("+context.getContract().getConid()
						+ ") since no longer subscribed"+(ignoredCount == MAX_IGNORED_LOGS ? "..." : ""));
				return TickResult.IGNORED;
			}
			// Checked only after the subscribed test, so an unsubscribed tick reports IGNORED even
			// while suspended.
			if (isSuspended()) return TickResult.SUSPENDED;
		}
		final int response = policy.process(requestId, qty, data, state, context.getContract().getConid(), promoType, rtVolume);
		accepts(context.getContract());
		final boolean complete = isComplete();
		// The shared COMPLETE result is returned only when the policy reports complete and the
		// subscription is complete too; every other case gets a new TickResult.
		if (response == TickResult.COMPLETE.getCode() && complete) return TickResult.COMPLETE;
		return new TickResult(response, complete, isSuspended());
	}
	@Override
	public void handleRequest(final MarketDataRequestAction subscriptionType, final Integer queueKey, final UniqueId receiverKey, final IMktDataRecipient.DataSource keySubscription, final MarketDataType type) {
		switch (subscriptionType) {
			// Subscribe registers and watches the receiver and marks a response as awaited for
			// this data type.
			case SUBSCRIBE: addReceiver(receiverKey, type);  watchReceiver(receiverKey, type);  setAwaitingResponse(true, type); break;
			// Desubscribe is passed to the market book with the policy, not handled on the
			// receivers here.
			case DESUBSCRIBE: context.getContract().getMarketBook().unsubscribe(policy); break;
			case SNAPSHOT: StringUtils.logError("Error: don't subscribe to snapshot market data for gen tick"); break;
			default: StringUtils.logError("Unexpected action:"+subscriptionType);
		}
	}	
	public boolean addRequest(final Contract2 contract, final MarketDataType type, final MarketDataRequestAction subscription, final List<MarketDataRequest> requests) {
		final MarketDataRequest req = new MarketDataRequest(this, contract, getExchangeName(policy, contract), getLabel(policy, contract), getConid(policy, contract), getPair(policy, contract), policy.getTickId(), policy.getFlags(), policy.getParameters(contract),
				MarketDataRequest.BT, type, subscription == MarketDataRequestAction.DESUBSCRIBE ? getRequestTag(type) : null, subscription);
		// The policy may adjust the request before it is queued.
		policy.prepareRequest(contract, req);
		requests.add(req);
		// The tag is set for every action, after the request has been added to the list.
		req.setRequestTag(getRequestTag());
		if (policy == TorleRelType.PL_PRICE && contract.shouldLog())
			LOGGER.info("Request {} PLPRICE for {} ({})", subscription, contract.getDisplayName(), contract.getConid());
		return true;
	}
	
	public void handleAccessResult(final String _reqId) {
		this.keys = null;
		// An empty request id counts as confirmed; any other id counts as rejected.
		final Action action = StringUtils.isEmpty(_reqId) ? Action.CONFIRMED : Action.REJECTED;
		// Access level is only reported, on a later run, when the license check is inactive.
		if (!LicenseCheck.getInstance().isActive())
			CollectionUtils.runLater(() -> notifyAccessLevel(action));
	}
	@Override
	public String toString() {
		final String base = policy.getName() + "-" + getTickId() + " c=" + context.getContract().getConid() + " "
				+ String.format(" [%s] ", policy.describe(context.getContract().getRoutingInfo())) + getSubscriberCount() + " subscriber(s)"
				+ (policy.isFrozenCapable() ? " frozenCapable" : "") + (hasRegularSubscribers(MarketDataType.TOP) ? " topSubscribed rec="+ isResponseReceived(false) : "")
				+ (needsFrozen() ? " needsFrozen" : "") + (hasRegularSubscribers(MarketDataType.FROZEN_TOP) ? " frozenSubscribed r="+isResponseReceived(true) : "")
				+ " " + context.getContract().getExchange();
		return base;
	}

	public void handleResponse(final InstrumentState responses, final MarketDataType _promoType) {
		// The policy applies the state before the response flag is updated for this type.
		policy.applyState(responses, _promoType);
		updateResponseState(_promoType, false);
	}

	@Override public void onEmptyResponse(final MarketDataType promoType) {
		StringUtils.logWarn("Received empty response for %s of type %s", new Object[] {context.getContract().getDisplayName(), policy});
		policy.onEmptyResponse(context.getContract().getRoutes(), promoType);
		// After a warning and the policy's empty-response handling, the policy is reset for the
		// contract.
		policy.reset(context.getContract());
	}
	@Override
	public boolean isResponseReceived(final boolean frozen) {
		// Logs an error for a frozen query on a policy that is not frozen-capable, but still
		// returns the inherited answer.
		if (frozen && !policy.isFrozenCapable()) StringUtils.logError("Error: don't check for frozen response");
		return super.isResponseReceived(frozen);
	}
	/**
	 * Returns -1 when there is no context or the context has no contract.
	 */
	@Override public Integer getContractConid() { final Contract2 c = getContext() == null ? null : getContext().getContract();
		return c == null ? -1 : getContext().getContract().getConid(); }
	private void notifyAccessLevel(final Action action) {
		final MarketBook book = context.getContract().getMarketBook();
		// The book is refreshed before the listener hears the access result.
		book.refresh();
		book.getAccessLevelListener().onAccessLevel(action);
	}
}
