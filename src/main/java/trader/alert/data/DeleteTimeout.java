package trader.alert.data;

/** How long a triggered alert is kept before it is deleted. */
public enum DeleteTimeout {
    NEVER("Never"),
    IMMEDIATELY("Immediately"),
    ONE_HOUR("After 1 hour"),
    ONE_DAY("After 1 day"),
    ONE_WEEK("After 1 week");

    public static final DeleteTimeout DEFAULT = NEVER;

    public static final DeleteTimeout[] VALUES = values();

    private final String label;

    DeleteTimeout(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
