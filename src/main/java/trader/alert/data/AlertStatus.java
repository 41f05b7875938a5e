package trader.alert.data;

/** Whether an alert watches its conditions. */
public enum AlertStatus {
    ACTIVE("Active"),
    INACTIVE("Inactive"),
    TRIGGERED("Triggered"),
    INVALID("Invalid");

    public static final AlertStatus[] VALUES = values();

    private final String label;

    AlertStatus(String label) {
        this.label = label;
    }

    /** Whether the alert watches its conditions now. */
    public boolean isActive() {
        return this == ACTIVE;
    }

    @Override
    public String toString() {
        return label;
    }
}
