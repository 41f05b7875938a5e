package feature.activitymonitor.ui;

/**
 * What a performance selection names: nothing, the default (whole) portfolio, a model or a user
 * account.
 */
public enum PerformancePartitionSelectionEntry$PPSEntryType {
    NONE,
    DEFAULT,
    MODEL,
    UACCOUNT
}
