package jalrotor;

/**
 * Account values shown only while their flag is on. A page subscribes to such a value only when
 * the flag is enabled; turning the flag off makes the page drop it.
 */
public enum SubscriptionFlag {
    NET_LIQUIDATION_UNCERTAINTY,
    TOTAL_DEBIT_CARD_PENDING_CHARGES,
    ACCRUED_CASH,
    SMA_DEFICIT,
    SMA_DEFICIT_IN_LIKE_OWNED,
    MARGIN_DEFICIT_IN_LIKE_OWNED,
    AVAILABLE_FUNDS_DEFICIT;

    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
