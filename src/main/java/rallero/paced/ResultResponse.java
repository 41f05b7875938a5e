package rallero.paced;

import java.util.Collection;

/**
 * Passes the result of a query to its clients, once the handler's lock is released.
 */
final class ResultResponse extends PacedBroadcast {
	private final Object result;

	ResultResponse(QueryHandler handler, Collection clients, Object result) {
		super(handler, clients);
		this.result = result;
	}

	@Override
	public void run() {
		owner.deliverResult(this, result, true);
	}
}
