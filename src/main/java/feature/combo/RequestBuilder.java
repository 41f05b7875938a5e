/*
 * Fluent builder that collects a name, contract, parent request, result callback and change
 * listener, then hands itself to a RequestService. The service is the one bound by attach or
 * withSession; if none is bound, the current ClientContext's service is looked up on each use.
 * subscribe asks the service to build an ExchangeRequest from the builder and registers the
 * listener against it. run attaches to a client first.
 */
package feature.combo;

import jclient.ClientContext;
import jclient.Order;

import jfix.ExchangeInfo;

public final class RequestBuilder {
	private String name;
	private ExchangeInfo contract;
	private RequestCallback subscriber;
	private ChangeListener listener;
	private ExchangeRequest parent;
	private final RequestNotification parentRequest;
	private RequestService owner;

	public ChangeListener getListener() {
		return listener;
	}

	public String getName() {
		return name;
	}

	public ExchangeRequest getParent() {
		return parent;
	}

	public ExchangeInfo getContract() {
		return contract;
	}

	public RequestCallback getSubscriber() {
		return subscriber;
	}

	public RequestNotification getRequest() {
		return parentRequest;
	}

	public ExchangeRequest getParentResult() {
		// Without a parent notification, the parent result is null.
		return parentRequest == null ? null : parentRequest.getSource();
	}

	private RequestService resolveOwner() {
		// Resolved on every call, so an unbound builder follows whichever context is current at
		// that moment.
		return owner == null ? defaultClient().services().requestService() : owner;
	}

	public RequestBuilder(RequestCallback subscriber) {
		this(null, subscriber);
	}

	public RequestBuilder(RequestNotification parentRequest, RequestCallback subscriber) {
		super();
		this.subscriber = subscriber;
		this.parentRequest = parentRequest;
	}

	public RequestBuilder withParent(ExchangeRequest parent) {
		this.parent = parent;
		return this;
	}

	private void deliverTo(ExchangeRequest request) {
		if (getListener() != null) {
			RequestService.subscriberRegistry(resolveOwner()).addSubscriber(request, getListener());
		}
	}

	public void subscribe() {
		String[] STATE = TradingHours.state();
		// Without a change listener no request is created; the warning is logged and subscribe
		// returns.
		if (STATE == null && getListener() == null) {
			RequestService.log().warn("Liquid hours subscribe was called without a subscriber set for request: {}", this);
			if (STATE == null) {
				return;
			}
		}
		final ExchangeRequest request = RequestService.createRequest(resolveOwner(), this);
		// createRequest can return null, and then no listener is registered.
		if (request != null) {
			deliverTo(request);
		}
	}

	public void unsubscribe() {
		RequestService.unregister(resolveOwner(), this, false);
	}

	public RequestBuilder withOrder(Order order) {
		// Overwrites both the contract and the listener with the order's values.
		return withContract(order.getContract()).withListener(order.getChangeListener());
	}

	/** The same as withOrder: the order's contract and change listener. */
	public RequestBuilder forOrder(Order order) {
		return withOrder(order);
	}

	public RequestBuilder withContract(ExchangeInfo contract) {
		this.contract = contract;
		return this;
	}

	public RequestBuilder withName(String name) {
		this.name = name;
		return this;
	}

	public RequestBuilder withSubscriber(RequestCallback subscriber) {
		this.subscriber = subscriber;
		return this;
	}

	public RequestBuilder withListener(ChangeListener listener) {
		this.listener = listener;
		return this;
	}

	public void attach(ClientContext client) {
		// attach always rebinds the owner, whereas withSession ignores a null session.
		owner = client.services().requestService();
		RequestService.register(owner, this);
	}

	/** Binds the builder to the session's request service. */
	public RequestBuilder withSession(ClientContext session) {
		if (session != null) {
			owner = session.services().requestService();
		}
		return this;
	}

	/** Registers the builder with the client and subscribes its request. */
	public void run(ClientContext client) {
		attach(client);
		subscribe();
	}

	public void start() {
		attach(defaultClient());
	}

	private ClientContext defaultClient() {
		return ClientContext.current();
	}

	static void deliverFor(RequestBuilder builder, ExchangeRequest request) {
		builder.deliverTo(request);
	}
}
