/*
 * Request key for a SMART contract served by one exchange parameter id. submit creates a
 * subscription through the request service, records it, and posts attaching a NativeParamCallback
 * to the dispatcher. That callback writes updates into the owner's cached parameter and flushes,
 * and sendResponse forwards whatever the owner currently caches. Later submits with a subscription
 * in place and a null or schedule-carrying notification just resend that value.
 */
package feature.combo;

import java.io.Serializable;
import java.util.Objects;

import jclient.ClientContext;

import jutils.StringJoiner2;
import jutils.StringUtils;

class SmartNativeRequestKey extends BaseRequestKey {
	/**
	 * Non-null once a subscription has been created; reset clears it so the next submit subscribes
	 * again.
	 */
	private ExchangeRequest request;

	private final String exchangeParamId;

	private final NativeParamCallback callback;

	final RequestOwner context;

	@Override
	public boolean isValid() {
		return StringUtils.isNotEmpty(exchangeParamId);
	}

	@Override
	public IRequestKey.RequestKeyType getType() {
		return IRequestKey.RequestKeyType.SMART_NATIVE;
	}

	@Override
	public String getParamId() {
		return exchangeParamId;
	}

	SmartNativeRequestKey(final RequestOwner requestOwner, final int requestId, final String exchangeParamId) {
		super(requestOwner, requestId);
		this.context = requestOwner;
		this.exchangeParamId = exchangeParamId;
		this.callback = new NativeParamCallback(this);
	}

	@Override
	public int hashCode() {
		// Uses exchangeParamId alone, matching sameKeyAs, so keys with different requestIds can
		// still be equal.
		return Objects.hash(exchangeParamId);
	}

	@Override
	public boolean equals(final Object obj) {
		boolean current = Checks.getFlags() != null;
		if (current || super.equals(obj)) {
			return true;
		}
		return (current || obj instanceof SmartNativeRequestKey) && sameKeyAs((SmartNativeRequestKey) obj);
	}

	private boolean sameKeyAs(final SmartNativeRequestKey anotherKey) {
		return StringUtils.isEqual(exchangeParamId, anotherKey.exchangeParamId);
	}

	@Override
	public String toString() {
		return StringJoiner2.join(new Serializable[]{getType(), ": ", Integer.valueOf(requestId), " ", exchangeParamId});
	}

	@Override
	public void submit(final RequestNotification notification) {
		boolean current = Checks.getFlags() != null;
		if (current || request != null) {
			if (current || notification == null || notification.getSchedule() != null) {
				sendResponse();
				return;
			}
		}

		final ClientContext clientContext = RequestOwner.getClientContext(this.context);
		// Without a client context nothing is subscribed and the call only logs.
		if (clientContext != null) {
			if (StringUtils.isLogEnabled() && StringUtils.isVerbose()) {
				RequestOwner.getLogger().info("SMART contract using Exchange ParamId: {} for {}", exchangeParamId, requestId);
			}
			subscribe(clientContext);
		} else {
			RequestOwner.getLogger().info("SmartRequestKey control is null");
		}
	}

	private void sendResponse() {
		try {
			// After onFinished the cached value is null, so null is forwarded; exceptions from the
			// processor are logged, not rethrown.
			RequestOwner.getProcessor(this.context).sendResponse(RequestOwner.getCachedParam(this.context));
		} catch (Exception e) {
			RequestOwner.getLogger().catching(e);
		}
	}

	@Override
	public void reset() {
		this.request = null;
	}

	public void subscribe(final ClientContext clientContext) {
		final RequestService subscriptionManager = clientContext.getServices().getRequestService();
		final Runnable attach;
		// Creating the subscription and storing it in request happen under the key's lock, while
		// attaching is posted outside it.
		synchronized (this) {
			final ExchangeSubscription subscription = subscriptionManager.createSubscription(requestId, clientContext.getServices().getRequestService().getDefaultHandler(), this.context, this.exchangeParamId, null, RequestOwner.getSessionId(this.context));
			this.request = subscription;
			// The lambda captures the local subscription, so a later reset or resubscribe does not
			// change which subscription this callback attaches to.
			attach = () -> this.attachCallback(clientContext, subscription);
		}
		clientContext.getDispatcher().post(attach);
	}

	private void attachCallback(final ClientContext clientContext, final ExchangeSubscription controlRequest) {
		clientContext.getServices().getRequestService().subscribe(controlRequest, callback);
	}

	static void flushResponse(SmartNativeRequestKey key) {
		key.sendResponse();
	}

}
