/*
 * Handles the reply to a re-subscription query for one tick feed. The constructor gives the
 * handler a unique name and records the feed's ticker id at that moment. A result or an error both
 * end in finish, which hands the query back through FeedResubscriber and removes this handler from
 * the query registry by name. Only a result that carries a positive ticker id goes further: it is
 * stored on the feed, and the parent resubscriber is told the reconnect is complete. The static
 * accessors expose the owning feed's client, tick type and enabled state.
 */
package cybezo.tickbytick;

import solleza.QueryHandler;
import solleza.xml.TimeSalesQuery;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTickerId;

import jclient.Contract2;

class ReconnectQueryHandler extends QueryHandler {

	final FeedResubscriber parent;
	private final TickFeed owner;
	private final String name;
	private final int tickerId;

	@Override
	public String getQueryName() {
		return this.name;
	}

	@Override
	public int getQueryTickerId() {
		return this.tickerId;
	}

	private Contract2 getClient() {
		return this.owner.getClient();
	}

	private TickByTickType getType() {
		return this.owner.getTickType();
	}

	private boolean isEnabled() {
		return this.owner.isEnabled();
	}

	ReconnectQueryHandler(final FeedResubscriber parent,
			final TickFeed owner) {
		this.parent = parent;
		this.owner = owner;
		// The shared counter is incremented before use, so if it stood at 6 the name becomes
		// "Reconnect7"; finish needs this same name to remove the registry entry.
		this.name = "Reconnect"
				.concat(String.valueOf(FeedResubscriber.getReconnectCounter().incrementAndGet()));
		// Read once here; a later setTickerId on the owner does not change what getQueryTickerId
		// reports.
		this.tickerId = this.owner.getTickerId();
	}

	@Override
	public void onResult(final TimeSalesQuery query, final ResultSetTickerId rs) {
		if (FeedResubscriber.getEnvironment().isDebugLogging()) {
			FeedResubscriber.getLogger().debug(
					"Processing data response for queryId: {}, rtTickerId: {} after re-connect",
					query.toString(), rs.getTickerId());
		}
		// Runs before the id check, so the query is released and the registry entry removed even
		// when the reply carries no usable ticker id.
		finish(query);
		// A zero or negative id leaves the feed's ticker id as it was and does not notify the
		// parent.
		if (rs.getTickerId() <= 0) {
			return;
		}
		this.owner.setTickerId(rs.getTickerId());
		parent.onReconnectComplete(rs.getTickerId());
	}

	@Override
	public void onError(final TimeSalesQuery query, final QueryError error) {
		if (FeedResubscriber.getEnvironment().isDebugLogging()) {
			FeedResubscriber.getLogger().debug(
					"Processing error response for queryId: {} after re-connect",
					query.toString());
		}
		finish(query);
	}

	void finish(final TimeSalesQuery query) {
		FeedResubscriber.releaseQuery(parent, query);
		FeedResubscriber.getEnvironment().getQueryRegistry().remove(getQueryName());
	}
	
	static Contract2 clientOf(final ReconnectQueryHandler q) {
		return q.getClient();
	}

	static TickByTickType typeOf(final ReconnectQueryHandler q) {
		return q.getType();
	}

	static boolean enabledOf(final ReconnectQueryHandler q) {
		return q.isEnabled();
	}

}
