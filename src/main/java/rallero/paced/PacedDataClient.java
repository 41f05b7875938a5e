package rallero.paced;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import jclient.ClientContext;

import solleza.delayed.IDelayedDataListener;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryResponse;

/**
 * A query handler whose keys are paced requests: each request's query goes to the server once,
 * and its clients hear the parsed result. Subclasses build, parse and send the queries.
 */
public abstract class PacedDataClient<Q extends IPacedRequest, R extends QueryResponse, V>
		extends QueryHandler<PacedDataClient.RequestKey<Q>, R, V> {

	private static final Context CONTEXT = new Context();

	/** The shared services of the paced clients: their registry, executor and delayed data. */
	public static Context getContext() {
		return CONTEXT;
	}

	protected PacedDataClient(long timeoutMillis) {
		super(timeoutMillis);
	}

	/** Sends the request, or joins an equal one already sent; gives the id the client is known by. */
	public String submit(Q request, QueryClient<? super V> client) {
		CONTEXT.getQueryRegistry().register(toString(), this);
		return sendRequest(new RequestKey<>(request), client);
	}

	/** Gives the request with the id up; its client is not told. */
	public void cancelRequest(String requestId) {
		cancelRequest(requestId, false, null);
	}

	/** Drops every pending request and the client's registration. */
	public void dispose() {
		CONTEXT.getQueryRegistry().unregister(toString());
		destroy();
	}

	protected abstract R createResult();

	protected abstract V parseResult(Q request, R result, byte[] data) throws Exception;

	protected abstract V getEmptyResult();

	/** Sends the cancel of a query to the server. */
	protected void cancelQuery(CancelQuery cancelQuery) {
		QueryHandler.getClient().sendCancel(cancelQuery, null);
	}

	/**
	 * A response gathered by the subclass: passed to the clients of its query. One that names no
	 * query cannot be routed and is dropped; its clients hear of the query when it times out.
	 */
	protected void handleResponse(QueryResponse response, boolean timedOut) {
		if (response == null || response.getRequestId() == null) {
			QueryHandler.getLogger().debug("Response for no query dropped by {}", this);
			return;
		}
		completeResponse((R) response, timedOut);
	}

	/** A result that came outside the query exchange; a query response is passed on like any other. */
	protected void processResult(Object result) {
		if (result instanceof QueryResponse) {
			handleResponse((QueryResponse) result, false);
		}
	}

	@Override
	protected final V handleResponse(RequestKey<Q> key, R response, byte[] data) throws Exception {
		return parseResult(key.request, response, data);
	}

	@Override
	protected final R createResponse() {
		return createResult();
	}

	@Override
	protected final V failureValue() {
		return getEmptyResult();
	}

	@Override
	protected final void sendCancel(CancelQuery query) {
		cancelQuery(query);
	}

	/** A paced request as a query key: equal requests share one query. */
	public static final class RequestKey<Q extends IPacedRequest> implements QueryKey {
		final Q request;

		RequestKey(Q request) {
			this.request = request;
		}

		@Override
		public Query toQuery() {
			return request.getQuery();
		}

		@Override
		public CancelQuery createCancel() {
			return request.getCancelQuery();
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof RequestKey && request.equals(((RequestKey<?>) other).request);
		}

		@Override
		public int hashCode() {
			return request.hashCode();
		}

		@Override
		public String toString() {
			return String.valueOf(request);
		}
	}

	/** The services the paced clients share. */
	public static final class Context {
		private final QueryRegistry queryRegistry = new QueryRegistry();
		private final DelayedDataManager delayedDataManager = new DelayedDataManager();

		public QueryRegistry getQueryRegistry() {
			return queryRegistry;
		}

		public DelayedDataManager getDelayedDataManager() {
			return delayedDataManager;
		}

		/** Where the clients gather and hand on their results: the session's executor. */
		public Executor getExecutor() {
			return ClientContext.getInstance().getExecutor();
		}
	}

	/** The live paced clients by name. */
	public static final class QueryRegistry {
		private final Map<String, PacedDataClient<?, ?, ?>> clients = new ConcurrentHashMap<>();

		public void register(String name, PacedDataClient<?, ?, ?> client) {
			clients.putIfAbsent(name, client);
		}

		public void unregister(String name) {
			clients.remove(name);
		}
	}

	/**
	 * Decides what happens to a query refused for lack of realtime data permissions: the listener
	 * is told whether delayed data may be used, and a query asked again for delayed data is marked
	 * so.
	 */
	public static final class DelayedDataManager {
		/** The query was refused: delayed data may be used when the client and the error allow it. */
		public void handleQueryError(Query query, QueryError error, IDelayedDataListener listener, boolean delayedAllowed) {
			listener.onQueryError(query, error, delayedAllowed && error.isDelayedDataAvailable());
		}

		/** The query is to be sent again for delayed data. */
		public void requestDelayedData(Query query, QueryError error) {
			query.setDelayed(true);
			query.setRetry(true);
		}
	}
}
