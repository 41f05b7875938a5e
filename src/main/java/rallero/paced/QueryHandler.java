/*
 * Tracks outstanding queries for one kind of request and hands each response to the clients
 * waiting on it. sendRequest issues an id and, under the lock, attaches the client to the
 * PacedQueryHandler for its key before sending; cancelRequest detaches a client by that id. XML
 * replies, no-route notices, timeouts and completeResponse all meet in handleResult. handleResult
 * finds the entry by request id under the lock and runs the returned delivery outside it, ending
 * in deliverResult. Subclasses supply createResponse, handleResponse and failureValue, and several
 * branches depend only on whether the static debug-area array is null.
 */
package rallero.paced;

import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import javax.xml.parsers.ParserConfigurationException;

import jclient.ClientContext;

import jconnection.service.ServiceName;

import rallero.BotAction;
import rallero.IndicativeDataColumn;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.StringUtils;

import mivalia.Util;
import mivalia.XmlParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import twslaunch.jconnection.DisconnectReason;

public abstract class QueryHandler<Q extends QueryKey, R extends QueryResponse, V>
		implements IndicativeDataColumn {
	public static final long NO_EXPIRY = Long.MAX_VALUE;

	private static final Logger LOG = LogManager.getLogger(QueryHandler.class);

	public static final String CANCELED_MESSAGE = "Request Canceled";
	public static final String TIMED_OUT_MESSAGE = "Request Timed Out";
	private static final String QUERY_FAILED_MESSAGE = "Query failed";
	public static final String NO_ROUTE_MESSAGE = "No Route Found";
	private static final String EXCEPTION_TAG = "Exception";
	private static final int DEBUG_AREA_COUNT = 3;

	private static final byte[] EMPTY_BYTES = new byte[0];

	private static final String EMPTY_STRING = "";

	/**
	 * Guards compound changes to the three maps and the unregister decision; every method here
	 * that takes it releases it before sending, cancelling or calling a client.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Pending entries are indexed by query key, by client reference key (read by cancelRequest)
	 * and by request id string (read by handleResult); reset clears all three together.
	 */
	private final ConcurrentMap<Q, PacedQueryHandler> queries = new ConcurrentHashMap<Q, PacedQueryHandler>();
	private final ConcurrentMap<Object, PacedQueryHandler> objectQueries = new ConcurrentHashMap<Object, PacedQueryHandler>();
	private final ConcurrentMap<String, PacedQueryHandler> stringQueries = new ConcurrentHashMap<String, PacedQueryHandler>();
	private final AtomicLong sequence = new AtomicLong();
	private final String idPrefix = Integer.toHexString(this.hashCode());
	private final long timeout;
	/**
	 * Shared entry that both lookups return for unknown keys while debug areas are set, so
	 * cancelRequest and handleResult still get an entry to call.
	 */
	private final FallbackPending fallback = new FallbackPending(this, null);

	/**
	 * This class only tests it for null and never reads its contents; the static initializer sets
	 * a three-slot array, so the non-null branches are the ones normally taken.
	 */
	private static StringUtils[] debugAreas;

	public static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	public QueryHandler(long timeout) {
		this.timeout = timeout;
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, this, "created");
	}

	public void destroy() {
		this.reset();
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, this, "destroy");
	}

	/**
	 * The client is registered under the new id before the query goes out, and sendQuery runs only
	 * after the lock is released.
	 */
	public String sendRequest(Q key, QueryClient<? super V> client) {
		String id = this.nextId();
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this, "request", id, key, client);
		this.registerListener(key, id, client).sendQuery();
		return id;
	}

	protected void cancel(Object key) {
		this.cancelRequest(key, true, null);
	}

	/**
	 * The client is detached and a router release considered while the lock is held; the entry's
	 * cancel and the optional "Request Canceled" notice follow after unlocking. cancel(Object)
	 * reaches this with notify true and no service name.
	 */
	public void cancelRequest(Object key, boolean notify, ServiceName serviceName) {
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this, "cancel", key);
		ReentrantLock lock = this.lock;
		lock.lock();
		PendingQuery pending;
		QueryClient<? super V> client;
		try {
			pending = this.findObjectEntry(key);
			client = pending.removeClient(key);
			this.maybeRelease();
		} finally {
			lock.unlock();
		}
		pending.cancel(serviceName);
		if (client != null && notify) {
			client.passErrorText(CANCELED_MESSAGE);
		}
	}

	/**
	 * The key string, not data, is what gets parsed as XML; data is only passed on as the raw
	 * bytes. Any exception from parsing or handling is logged as a warning and not rethrown.
	 */
	public void handleXmlResponse(String key, byte[] data) {
		try {
			Element root = this.parseXml(key);
			R value = this.parseResponse(root);
			this.handleResult(value, key, data, false);
		} catch (Exception ex) {
			StringUtils.warning("Unknown XML Response");
		}
	}

	@Override
	public void onNoRoute(BotAction action) {
		String key = action.getKey();
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this, "no route", action.getKey());
		// The action's key becomes the response's request id, so handleResult finds the entry for
		// that request; the raw text and bytes are empty.
		R response = this.createErrorResponse(key, NO_ROUTE_MESSAGE);
		this.handleResult(response, EMPTY_STRING, EMPTY_BYTES, false);
	}

	private void onTimeout(String key) {
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this, "timeout", key);
		R response = this.createErrorResponse(key, TIMED_OUT_MESSAGE);
		this.handleResult(response, EMPTY_STRING, EMPTY_BYTES, true);
	}

	/**
	 * Creates an empty response and, while debug areas are set, fills it from the element. If
	 * creating or filling it throws, the error is logged and a new empty response is returned
	 * instead.
	 */
	private R parseResponse(Element root) {
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		try {
			R response = this.createResponse();
			if (debugAreas == null)
				return response;
			try {
				if (response != null)
					XmlParser.populate(response, root);
			} catch (Exception ex) {
				throw QueryHandler.passThrough(ex);
			}
			return response;
		} catch (Exception ex) {
			StringUtils.err("Unknown XML Response", ex);
			return this.createResponse();
		}
	}

	private Element parseXml(String message) throws SAXException, IOException, ParserConfigurationException {
		// getBytes uses the platform default charset.
		BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(message.getBytes()));
		return Util.parse(inputStream).getDocumentElement();
	}

	protected final void completeResponse(R response, boolean success) {
		this.handleResult(response, EMPTY_STRING, EMPTY_BYTES, success);
	}

	/**
	 * complete only prepares a Runnable; it runs after unlocking because deliverResult asserts the
	 * lock is not held. A request id with no mapping goes to the fallback entry while debug areas
	 * are set.
	 */
	private void handleResult(R response, String rawMessage, byte[] rawBytes, boolean success) {
		String keyFromResponse = response.getRequestId();
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINER, this, "handleResult", keyFromResponse, success);
		Runnable deliver = null;
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			deliver = this.findStringEntry(keyFromResponse).complete(response, rawMessage, rawBytes, success);
			this.maybeRelease();
		} finally {
			lock.unlock();
		}
		deliver.run();
	}

	protected final void deliverResult(QueryClient<? super V> client, V parsed, boolean success) {
		StringUtils[] areas = QueryHandler.getDebugAreas();
		// With debug areas set the flag is inverted, so the assertion requires that the calling
		// thread does not hold the lock.
		boolean heldByCurrentThread = this.lock.isHeldByCurrentThread();
		if (areas != null)
			heldByCurrentThread = !heldByCurrentThread;
		// results are delivered outside the lock
		StringUtils.assertTrue(heldByCurrentThread);
		// The failure value is matched by identity before success is looked at, so it yields
		// "Query failed" text even when success is true; otherwise success goes to passResult and
		// anything else to passError.
		if (areas != null && parsed == this.failureValue()) {
			client.passErrorText(QUERY_FAILED_MESSAGE);
			return;
		}
		if (success) {
			client.passResult(parsed);
			if (areas != null)
				return;
		}
		client.passError(parsed);
	}

	@Override
	public void onConnectionOpened() {
	}

	@Override
	public void onConnectionClosed() {
	}

	@Override
	public void onDisconnect(DisconnectReason reason) {
	}

	protected boolean acceptsQuery(Q key) {
		return false;
	}

	protected Q prepareQuery(Q key) {
		return null;
	}

	/**
	 * Empties all three maps in one locked step without cancelling queries or notifying their
	 * clients; destroy relies on it.
	 */
	public void reset() {
		LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, this, "clear");
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			this.queries.clear();
			this.stringQueries.clear();
			this.objectQueries.clear();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Must be called with the lock held. Once no query-keyed entries remain, the handler removes
	 * itself from the client's response router; with debug areas null it does so on every call.
	 */
	private final void maybeRelease() {
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		StringUtils.assertTrue(this.lock.isHeldByCurrentThread());
		if (debugAreas == null || this.queries.isEmpty()) {
			this.unregister();
		}
	}

	protected abstract V handleResponse(Q key, R response, byte[] data) throws Exception;

	protected abstract R createResponse();

	protected abstract V failureValue();

	/** What handleResponse returns to have the query sent again, under the key prepareQuery gives. */
	protected Object getRetryResult() {
		return RETRY_RESULT;
	}

	/**
	 * A fresh Object equals nothing but itself, so this marker cannot match a real result.
	 */
	private static final Object RETRY_RESULT = new Object();

	protected Query buildQuery(Q key) {
		return key.toQuery();
	}

	protected void sendQuery(Query query) {
		QueryHandler.getClient().sendQuery(query, this);
	}

	protected void sendCancel(CancelQuery query) {
		QueryHandler.getClient().sendCancel(query, null);
	}

	protected void unregister() {
		QueryHandler.getClient().getResponseRouter().removeListener(this);
	}

	private PacedQueryHandler registerListener(Q key, Object referenceKey, QueryClient<? super V> listener) {
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			PacedQueryHandler query = this.getOrCreateQuery(key);
			query.addClient(referenceKey, listener);
			return query;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns the entry mapped to key; when none is mapped and debug areas are set, a new
	 * PacedQueryHandler for this handler and key is returned instead.
	 */
	private PacedQueryHandler getOrCreateQuery(Q key) {
		StringUtils.assertTrue(this.lock.isHeldByCurrentThread());
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		PacedQueryHandler query = this.queries.get(key);
		PacedQueryHandler pacedQueryHandler = query;
		if (debugAreas != null && pacedQueryHandler == null) {
			query = new PacedQueryHandler(this, key);
		}
		pacedQueryHandler = query;
		return pacedQueryHandler;
	}

	private PendingQuery<Q, R, V> findObjectEntry(Object key) {
		PacedQueryHandler query = this.objectQueries.get(key);
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		PendingQuery pendingQuery = query;
		// unknown keys are answered by the fallback entry
		if (debugAreas != null) {
			pendingQuery = pendingQuery != null ? query : this.fallback;
		}
		return pendingQuery;
	}

	private PendingQuery<Q, R, V> findStringEntry(String key) {
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		PacedQueryHandler query = this.stringQueries.get(key);
		PendingQuery pendingQuery = query;
		if (debugAreas != null) {
			pendingQuery = pendingQuery != null ? query : this.fallback;
		}
		return pendingQuery;
	}

	/**
	 * The prefix and counter are joined by a colon: with prefix "1b6d3586", the first two calls
	 * give "1b6d3586:1" and "1b6d3586:2". The atomic increment keeps ids distinct across threads
	 * within one handler.
	 */
	private String nextId() {
		return this.idPrefix + ":" + this.sequence.incrementAndGet();
	}

	private R createErrorResponse(String key, String message) {
		R response = this.createResponse();
		response.setError(message);
		response.setRequestId(key);
		return response;
	}

	/** Keeps the callers' normal branch. */
	private static jutils.Utils[] flags = new jutils.Utils[2];

	static jutils.Utils[] getFlags() {
		return flags;
	}

	static void setFlags(jutils.Utils[] value) {
		flags = value;
	}

	/**
	 * These static accessors give code in this package the instance's lock, maps and timeout;
	 * timeoutQuery routes into the private onTimeout.
	 */
	static ReentrantLock getLock(QueryHandler handler) {
		return handler.lock;
	}

	static ConcurrentMap getQueries(QueryHandler handler) {
		return handler.queries;
	}

	static ConcurrentMap getStringQueries(QueryHandler handler) {
		return handler.stringQueries;
	}

	static ConcurrentMap getObjectQueries(QueryHandler handler) {
		return handler.objectQueries;
	}

	static Logger getLogger() {
		return LOG;
	}

	static long getTimeout(QueryHandler handler) {
		return handler.timeout;
	}

	static void timeoutQuery(QueryHandler handler, String key) {
		handler.onTimeout(key);
	}

	/**
	 * Returns its argument unchanged, so the exception is rethrown as is and reaches the outer
	 * catch in parseResponse.
	 */
	private static Exception passThrough(Exception exception) {
		return exception;
	}

	static {
		QueryHandler.setDebugAreas(new StringUtils[3]);
	}

	public static void setDebugAreas(StringUtils[] stringUtilsArray) {
		debugAreas = stringUtilsArray;
	}

	public static StringUtils[] getDebugAreas() {
		return debugAreas;
	}
}
