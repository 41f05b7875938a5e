package feature.partitions;

/**
 * What an InvestmentModelBuilder does with its model.
 */
public enum InvestmentModelAction {
    CREATE,
    RENAME,
    DELETE,
    TRANSFER
}
