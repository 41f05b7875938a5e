package trader.configuration.data;

/** Tool windows whose settings are created from an action of the main menu. */
public enum ActionHelper {
    ALERTS,
    ContractStatusColumn,
    MUTUAL_FUND_COMPARISON,
    OPTION_SELECTOR
}
