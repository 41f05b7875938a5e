package feature.activitymonitor.ui;

/**
 * The kinds of rows of the performance partition list: a header naming a group of rows, a model
 * and a user account. Only models and accounts can be chosen.
 */
public enum PerformancePartitionDataModel$EntryType {
    HEADER,
    MODEL,
    UACCOUNT;

    /** Whether a row of this kind can be chosen. */
    public boolean isSelectable() {
        return this != HEADER;
    }
}
