package cybezo.tickbytick;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import solleza.QueryHandler;
import solleza.xml.TimeSalesQuery;

/**
 * Re-subscribes the tick-by-tick feeds after a reconnect: each feed gets a re-subscribe query
 * whose handler is registered under its query name until the server answers, and the ticker id
 * of the answer is passed on to the reconnect listeners.
 */
class FeedResubscriber {

	private static final Logger LOG = LogManager.getLogger(FeedResubscriber.class);
	private static final AtomicInteger RECONNECT_COUNTER = new AtomicInteger();
	private static final Environment ENVIRONMENT = new Environment();

	private final Set<TimeSalesQuery> pendingQueries = ConcurrentHashMap.newKeySet();
	private final List<IntConsumer> reconnectListeners = new CopyOnWriteArrayList<>();

	/** Counts the re-subscribe queries, so each handler gets a name of its own. */
	static AtomicInteger getReconnectCounter() {
		return RECONNECT_COUNTER;
	}

	/** The shared query registry and logging switch of the re-subscribe handlers. */
	static Environment getEnvironment() {
		return ENVIRONMENT;
	}

	static Logger getLogger() {
		return LOG;
	}

	/** The query was answered: it is no longer pending with the handler. */
	static void releaseQuery(FeedResubscriber handler, TimeSalesQuery query) {
		if (query != null) {
			handler.pendingQueries.remove(query);
		}
	}

	/**
	 * Starts the re-subscribe of the feed: a handler is registered under its query name and
	 * waits for the answer to the query.
	 */
	ReconnectQueryHandler reconnect(TickFeed entry, TimeSalesQuery query) {
		ReconnectQueryHandler handler = new ReconnectQueryHandler(this, entry);
		if (query != null) {
			pendingQueries.add(query);
		}
		ENVIRONMENT.getQueryRegistry().put(handler.getQueryName(), handler);
		return handler;
	}

	/** True while a re-subscribe query has not been answered. */
	boolean isPending() {
		return !pendingQueries.isEmpty();
	}

	void addReconnectListener(IntConsumer listener) {
		reconnectListeners.add(listener);
	}

	void removeReconnectListener(IntConsumer listener) {
		reconnectListeners.remove(listener);
	}

	/** The server moved a feed onto the ticker id; the reconnect listeners hear of it. */
	void onReconnectComplete(int tickerId) {
		for (IntConsumer listener : reconnectListeners) {
			listener.accept(tickerId);
		}
	}

	/** The registry of the running re-subscribe handlers and whether their steps are logged. */
	static final class Environment {
		private final Map<String, QueryHandler> queryRegistry = new ConcurrentHashMap<>();

		boolean isDebugLogging() {
			return LOG.isDebugEnabled();
		}

		/** The running handlers by query name. */
		Map<String, QueryHandler> getQueryRegistry() {
			return queryRegistry;
		}
	}
}
