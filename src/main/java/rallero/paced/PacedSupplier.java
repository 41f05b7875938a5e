package rallero.paced;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.marketdata.PatternMatch;

import jclient.ClientContext;

import rallero.BotAction;
import rallero.IndicativeDataColumn;

import solleza.xml.QueryResponse;

import twslaunch.jconnection.DisconnectReason;

/**
 * Supplies the replies of a data farm to paced requests. Each request gets an id of its own and
 * is routed by the subclass (submitRequest): once its service has a route it goes out through the
 * session's query router, else it falls back and fails. Its client hears the parsed reply once,
 * or why there is none; a request may be given up by its id.
 */
public abstract class PacedSupplier<Q, R extends QueryResponse, V> {

	private static final Logger LOG = LogManager.getLogger(PacedSupplier.class);

	private final long timeoutMillis;
	private final Map<String, Pending<Q, V>> pending = new ConcurrentHashMap<>();
	private final AtomicLong sequence = new AtomicLong();
	/** Identity-hash prefix of the ids, e.g. "1a2b:1", "1a2b:2". */
	private final String idPrefix = Integer.toHexString(System.identityHashCode(this));

	/** A supplier whose requests fail after the timeout; Long.MAX_VALUE waits for ever. */
	protected PacedSupplier(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/** The result the client of a request gets when its reply has nothing to read. */
	protected abstract V createNewsClient();

	/** Reads the reply to the request. */
	protected abstract V parseResponse(Q request, R response, byte[] data) throws Exception;

	/** A fresh reply, before its body is read. */
	protected abstract R createNewsResponse();

	/** Sends the request once its service has a route, or makes it fall back. */
	public abstract void submitRequest(PatternMatch request);

	/** The session the supplier works for: its features, its service routing and its verbosity. */
	protected static ClientContext getDispatcher() {
		return ClientContext.getInstance();
	}

	/** Sends the request; gives the id it is known by, under which it can be given up. */
	public String submit(Q request, QueryClient<? super V> client) {
		String id = idPrefix + ":" + sequence.incrementAndGet();
		pending.put(id, new Pending<>(request, client));
		if (timeoutMillis > 0 && timeoutMillis != Long.MAX_VALUE) {
			getDispatcher().getExecutor().schedule(new ExpiryTask(this, id), timeoutMillis, TimeUnit.MILLISECONDS);
		}
		submitRequest(new PatternMatch(this, id, request));
		return id;
	}

	/** Gives the request with the id up: its client is not told and a later reply is dropped. */
	public void cancel(String id) {
		Pending<Q, V> entry = pending.remove(id);
		if (entry != null && entry.requestType != null) {
			ClientContext session = getDispatcher();
			if (session != null) {
				session.getResponseRouter().cancelText(id, entry.requestType, entry.service);
			}
		}
	}

	/**
	 * Sends the text of the pending request with the id to the service; its replies come back
	 * through handleResponse. False when it is no longer pending or could not be sent.
	 */
	public boolean transmit(String id, String requestType, String service, String text) {
		Pending<Q, V> entry = pending.get(id);
		ClientContext session = getDispatcher();
		if (entry == null || session == null) {
			return false;
		}
		entry.requestType = requestType;
		entry.service = service;
		return session.getResponseRouter().sendText(id, requestType, service, text, new ReplyListener(this, id));
	}

	/** Ends the pending request with the id: its client hears the message as its failure. */
	public void fail(String id, String message) {
		Pending<Q, V> entry = pending.remove(id);
		if (entry != null) {
			if (entry.requestType != null) {
				ClientContext session = getDispatcher();
				if (session != null) {
					session.getResponseRouter().cancelText(id, entry.requestType, entry.service);
				}
			}
			entry.client.passErrorText(message);
		}
	}

	/** Whether the request with the id still waits for its reply. */
	public boolean isPending(String id) {
		return pending.containsKey(id);
	}

	/**
	 * A reply for the request with the id: read and passed to its client, which hears of a reply
	 * that cannot be read as a failure. A reply for no pending request is dropped.
	 */
	protected void handleResponse(String id, byte[] body) {
		Pending<Q, V> entry = id == null ? null : pending.remove(id);
		if (entry == null) {
			LOG.debug("Reply for no pending request dropped: {}", id);
			return;
		}
		V value;
		try {
			R response = createNewsResponse();
			response.setRequestId(id);
			value = parseResponse(entry.request, response, body);
		} catch (Exception e) {
			LOG.warn("Reply to request {} could not be read", id, e);
			entry.client.passErrorText(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		entry.client.passResult(value != null ? value : createNewsClient());
	}

	/** A request waiting for its reply, and where it was sent. */
	private static final class Pending<Q, V> {
		final Q request;
		final QueryClient<? super V> client;
		volatile String requestType;
		volatile String service;

		Pending(Q request, QueryClient<? super V> client) {
			this.request = request;
			this.client = client;
		}
	}

	/** Fails a request still waiting when its time is up. */
	private static final class ExpiryTask implements Runnable {
		private final PacedSupplier<?, ?, ?> owner;
		private final String id;

		ExpiryTask(PacedSupplier<?, ?, ?> owner, String id) {
			this.owner = owner;
			this.id = id;
		}

		@Override
		public void run() {
			owner.fail(id, QueryHandler.TIMED_OUT_MESSAGE);
		}
	}

	/** Hears the answers to one sent request and passes them to the supplier. */
	private static final class ReplyListener implements IndicativeDataColumn {
		private final PacedSupplier<?, ?, ?> owner;
		private final String id;

		ReplyListener(PacedSupplier<?, ?, ?> owner, String id) {
			this.owner = owner;
			this.id = id;
		}

		@Override
		public void onNoRoute(BotAction action) {
			owner.fail(id, QueryHandler.NO_ROUTE_MESSAGE);
		}

		@Override
		public void onConnectionOpened() {
			// a request already sent keeps waiting for its reply
		}

		@Override
		public void onConnectionClosed() {
			owner.fail(id, QueryHandler.CANCELED_MESSAGE);
		}

		@Override
		public void onDisconnect(DisconnectReason reason) {
			owner.fail(id, QueryHandler.CANCELED_MESSAGE);
		}

		@Override
		public void handleXmlResponse(String text, byte[] data) {
			owner.handleResponse(id, text != null ? text.getBytes(StandardCharsets.ISO_8859_1) : data);
		}
	}
}
