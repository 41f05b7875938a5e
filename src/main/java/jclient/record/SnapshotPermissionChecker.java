package jclient.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * What market data the user may see for each contract. The permission the server reported for a
 * contract wins; otherwise a contract with real-time data has real-time permission, one that
 * supports snapshots has snapshot permission, and the question does not apply to the others.
 */
public class SnapshotPermissionChecker {

    private final Map<Integer, SnapshotDataPermissions> reported = new ConcurrentHashMap<>();

    /** Keeps the permission the server reported for the contract id. */
    public void setPermissions(int conid, SnapshotDataPermissions permissions) {
        if (permissions == null) {
            reported.remove(conid);
        } else {
            reported.put(conid, permissions);
        }
    }

    public SnapshotDataPermissions getPermissions(Contract2 contract) {
        if (contract == null) {
            return SnapshotDataPermissions.IRRELEVANT;
        }
        SnapshotDataPermissions p = reported.get(contract.getConid());
        if (p != null) {
            return p;
        }
        if (!Contract2.supportsSnapshot(contract)) {
            return SnapshotDataPermissions.IRRELEVANT;
        }
        return Contract2.requiresSnapshotPermission(contract) ? SnapshotDataPermissions.SNAPSHOT
                : SnapshotDataPermissions.REALTIME_TOP;
    }

    /** Same as getPermissions. */
    public SnapshotDataPermissions forContract(Contract2 contract) {
        return getPermissions(contract);
    }

    /** The permission for a contract of any kind: a full contract's as above; IRRELEVANT for the others. */
    public SnapshotDataPermissions getPermissions(jclient.Contract contract) {
        return contract instanceof Contract2 ? getPermissions((Contract2) contract) : SnapshotDataPermissions.IRRELEVANT;
    }

    /** Forgets what the server reported, as after a new login. */
    public void clear() {
        reported.clear();
    }
}
