package jalrotor;

/** What a partition selection picks: one model, one account, or all of the accounts. */
public enum PartitionSelectionEntry$PSEntryType {
    SINGLE_MODEL,
    SINGLE_UACCOUNT,
    ALL_UACCOUNTS
}
