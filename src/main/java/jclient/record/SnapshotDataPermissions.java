package jclient.record;

/**
 * What market data the user may see for a contract: streaming top of book, snapshots on request
 * only, or neither question applies (e.g. no subscription needed).
 */
public enum SnapshotDataPermissions {
    IRRELEVANT( ""),
    REALTIME_TOP( "Real-time"),
    SNAPSHOT( "Snapshot");

    private final String buttonLabel;

    SnapshotDataPermissions( String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    /** The text of the market data button for this permission. */
    public String getButtonLabel() {
        return buttonLabel;
    }

    /** Only snapshots may be requested. */
    public boolean isSnapshotFlag() {
        return this == SNAPSHOT;
    }

    /** Snapshots of the contract may be requested: with a snapshot or a real-time permission. */
    public boolean isSnapshotPermissioned() {
        return this == SNAPSHOT || this == REALTIME_TOP;
    }

    public static boolean isSnapshot( SnapshotDataPermissions p) {
        return p == SNAPSHOT;
    }

    /** The permission named by the code (case ignored); IRRELEVANT for an unknown code. */
    public static SnapshotDataPermissions resolve( String code) {
        if ( code != null) {
            for ( SnapshotDataPermissions p : values()) {
                if ( p.name().equalsIgnoreCase( code.trim())) {
                    return p;
                }
            }
        }
        return IRRELEVANT;
    }
}
