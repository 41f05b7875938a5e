/*
 * A broadcast to a fixed copy of the given clients that cancels through its owning handler and
 * sorts text notices.
 */
package rallero.paced;

import java.util.ArrayList;
import java.util.Collection;

import jutils.StringUtils;

abstract class PacedBroadcast extends MulticastListener implements Runnable {
	final QueryHandler owner;

	public PacedBroadcast(QueryHandler handler, Collection collection) {
		super(new ArrayList<>(collection));
		this.owner = handler;
	}

	public void cancel(Object key) {
		this.owner.deliverResult(this, key, false);
	}

	/**
	 * While debug areas are set, the no-route notice goes to passResultText; every other case
	 * calls passErrorText.
	 */
	public void notifyText(String message) {
		StringUtils[] debugAreas = QueryHandler.getDebugAreas();
		if (debugAreas != null) {
			if (!"No Route Found".equals(message)) {
				this.passErrorText(message);
				return;
			}
			this.passResultText(message);
		}
		if (debugAreas != null)
			return;
		this.passErrorText(message);
	}
}
