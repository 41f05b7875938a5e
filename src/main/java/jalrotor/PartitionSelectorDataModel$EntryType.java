package jalrotor;

/** What an entry of the partition selector stands for: a title, a model, an account, or all the accounts. */
public enum PartitionSelectorDataModel$EntryType {
    HEADER,
    MODEL,
    UACCOUNT,
    ALL
}
