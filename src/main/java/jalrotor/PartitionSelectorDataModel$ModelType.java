package jalrotor;

/**
 * What the partition selector lists: models and accounts, only models, or only the entry of all
 * the accounts.
 */
public enum PartitionSelectorDataModel$ModelType {
    MODELS_AND_ACCOUNTS,
    ONLY_MODELS,
    ONLY_ALL
}
