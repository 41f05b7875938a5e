package solleza;

/**
 * Told how the queries of a tick stream progress: when they start, which time range the ticks
 * received so far cover, when the server did not answer in time and when every query has returned.
 */
public interface QueryListener {

	/** The queries were sent. */
	void onStart();

	/**
	 * The ticks received so far cover the range.
	 *
	 * @param startAt time of the first tick, in milliseconds
	 * @param endAt   time of the last tick, in milliseconds
	 */
	void onTickRange(long startAt, long endAt);

	/**
	 * The server did not answer within the time allowed.
	 *
	 * @param timeout when the wait ran out, in milliseconds
	 */
	void onTimeout(long timeout);

	/** Every query sent has returned. */
	void onAllQueryReturned();
}
