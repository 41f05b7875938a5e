package trader.qx;

/** Whether a watchlist's content is shown in an open window or kept aside. */
public enum ContentState {
    ACTIVE,
    INACTIVE;

    public boolean isActive() {
        return this == ACTIVE;
    }
}
