package jclient.record;

import jclient.Contract2;

/** Whether market data of a contract can be served as a snapshot. */
public final class SnapshotSupport {

    private SnapshotSupport() {
    }

    /** A known contract whose instrument type supports snapshots. */
    public static boolean isSupported(Contract2 contract) {
        return !Contract2.isInvalid(contract) && contract.getSecType() != null && contract.getSecType().isSnapshotSupported();
    }
}
