package rallero.paced;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The session's paced query service: its pacer is told when each query ends, so the next one can
 * be sent.
 */
public class PacedQueryService {

	private final Pacer pacer = new Pacer();

	public Pacer getPacer() {
		return pacer;
	}

	/** Counts finished queries and runs the follow-up a finished query hands over. */
	public static class Pacer {

		private final AtomicInteger finished = new AtomicInteger();

		private final AtomicInteger consecutiveFailures = new AtomicInteger();

		/**
		 * Marks the client's query as done; a real error adds to the run of failures, any other end
		 * clears it. The next task, when given, is run at once.
		 */
		public void finish(QueryClient<?> client, boolean failed, Runnable next) {
			finished.incrementAndGet();
			if (failed) {
				consecutiveFailures.incrementAndGet();
			} else {
				consecutiveFailures.set(0);
			}
			if (next != null) {
				next.run();
			}
		}
	}
}
