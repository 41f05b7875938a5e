package feature.exitstrategy;

/**
 * What changed in an exit strategy, as its listeners are told.
 */
public enum ExitStrategyEvent$Type {
    /** A field of one of the strategy's orders was edited. */
    ORDER_ATTRIBUTE,
    /** An order of the strategy was selected or unselected. */
    ORDER_SELECTION,
    /** The contract the strategy's orders trade was chosen again. */
    CONTRACT
}
