package rallero.paced;

/**
 * The server asked for the query to be made again under another key: the clients were moved to
 * the new handler, which now sends its query.
 */
final class RedirectResponse implements Runnable {
	final PacedQueryHandler from;
	final PacedQueryHandler to;

	RedirectResponse(PacedQueryHandler from, PacedQueryHandler to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		QueryHandler.getLogger().debug("Query {} redirected to {}", PacedQueryHandler.getQueryId(from),
				PacedQueryHandler.getQueryId(to));
		to.sendQuery();
	}
}
