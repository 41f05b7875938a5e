package feature.fyi.lib.model;

/** Direction of the date order of notifications: the result of a later or an earlier date. */
public enum FYINotification$CompareByDate$Order {
    /** Oldest first. */
    ASC(1),
    /** Newest first. */
    DESC(-1);

    private final int sign;

    FYINotification$CompareByDate$Order(int sign) {
        this.sign = sign;
    }

    /** The comparison result when the first date is the later one. */
    public int greaterThan() {
        return sign;
    }

    /** The comparison result when the first date is the earlier one. */
    public int lessThan() {
        return -sign;
    }
}
