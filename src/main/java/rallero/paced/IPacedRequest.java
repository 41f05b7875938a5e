package rallero.paced;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

/**
 * A request sent at the pace the data farm allows: the query, the message that cancels it, and
 * whether it goes ahead of waiting requests.
 */
public interface IPacedRequest {

	Query getQuery();

	CancelQuery getCancelQuery();

	/** The request this one stands for; a plain request is its own. */
	default IPacedRequest getRequest() {
		return this;
	}

	/** Sent before requests that are not priority ones. */
	default boolean isPriority() {
		return false;
	}
}
