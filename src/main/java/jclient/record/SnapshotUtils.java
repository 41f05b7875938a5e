package jclient.record;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Helpers for quotes served as snapshots rather than streamed.
 */
public final class SnapshotUtils {

    private SnapshotUtils() {
    }

    /**
     * Whether the contract's quotes may be asked for as snapshots: the session may take snapshots,
     * and the server reported snapshot permissions for the contract or its data already come as
     * snapshots.
     */
    public static boolean isSnapshotEligible(Contract2 contract) {
        if (Contract2.isEmpty(contract) || !ClientContext.hasInstance()) {
            return false;
        }
        ClientContext context = ClientContext.getInstance();
        return context.isSnapshotPermitted()
                && (SnapshotDataPermissions.isSnapshot(context.getMarketDataManager().getPermissions(contract)) || context.isSnapshot(contract));
    }
}
