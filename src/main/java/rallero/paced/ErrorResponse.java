package rallero.paced;

import java.util.Collection;

/**
 * Passes an error message to the clients of a query, once the handler's lock is released.
 */
final class ErrorResponse extends PacedBroadcast {
	private final String error;

	ErrorResponse(QueryHandler handler, Collection clients, String error) {
		super(handler, clients);
		this.error = error;
	}

	@Override
	public void run() {
		notifyText(error);
	}
}
