package rallero.paced;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

/**
 * What identifies a paced query: equal keys share one query to the server. A key builds the
 * query and the message that cancels it.
 */
public interface QueryKey {

	Query toQuery();

	CancelQuery createCancel();

	/** A subscription keeps sending results until it is canceled; other queries answer once. */
	default boolean isSubscription() {
		return false;
	}
}
