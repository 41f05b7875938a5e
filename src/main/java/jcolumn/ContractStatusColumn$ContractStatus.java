package jcolumn;

/**
 * The statuses the contract status column sums, one per icon renderer of the contract cell and in
 * the renderers' order.
 */
public enum ContractStatusColumn$ContractStatus {
    ICON,
    FLAG,
    TICKER_STATUS,
    MATURITY,
    DIVIDEND,
    INDICATIVE_DATA,
    CLOSE_PRICE_EXPLANATION,
    MISSING_CONTRACT_DETAILS,
    OPTION_EXERCISE_DATA,
    DATE_FORMAT,
    NAME_NOTE,
    INFO,
    RESTRICTIONS,
    DELETE_ROW,
    ROW_ACTION
}
