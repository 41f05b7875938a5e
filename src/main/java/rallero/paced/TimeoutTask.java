package rallero.paced;

/**
 * Fails a query that got no response in time: its clients hear that it timed out.
 */
final class TimeoutTask implements Runnable {
	final PacedQueryHandler handler;

	TimeoutTask(PacedQueryHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		QueryHandler.timeoutQuery(handler.manager, PacedQueryHandler.getQueryId(handler));
	}
}
