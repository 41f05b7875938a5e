package trader.rebalance;

import jclient.ClientContext;

/** A rebalance window's view: it tracks the snapshot requests of its rows. */
public abstract class RebalanceView {

	private final SnapshotRequests snapshotRequests = new SnapshotRequests();

	/** Whether the session may rebalance (otherwise the view only shows targets). */
	public static boolean isRebalanceAllowed() {
		return ClientContext.getInstance().getFeatures().isRebalanceEnabled();
	}

	public SnapshotRequests getSnapshotRequests() {
		return snapshotRequests;
	}
}
