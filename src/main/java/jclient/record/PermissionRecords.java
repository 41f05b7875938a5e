package jclient.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/** The market data permissions the server granted, per contract. */
public class PermissionRecords {

    private final Map<String, SnapshotDataPermissions> permissions = new ConcurrentHashMap<>();

    /** The permission for the contract; IRRELEVANT when none was received. */
    public SnapshotDataPermissions getPermission( Contract2 contract) {
        SnapshotDataPermissions p = Contract2.isNull( contract) ? null : permissions.get( contract.getKey());
        return p == null ? SnapshotDataPermissions.IRRELEVANT : p;
    }

    /** Records the permission the server sent for the contract, by its code. */
    public void setPermission( Contract2 contract, String code) {
        setPermission( contract, SnapshotDataPermissions.resolve( code));
    }

    public void setPermission( Contract2 contract, SnapshotDataPermissions permission) {
        if ( !Contract2.isNull( contract)) {
            permissions.put( contract.getKey(), permission == null ? SnapshotDataPermissions.IRRELEVANT : permission);
        }
    }

    public void clear() {
        permissions.clear();
    }
}
