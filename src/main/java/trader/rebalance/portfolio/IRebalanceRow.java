package trader.rebalance.portfolio;

/** A row of the rebalance table whose target can be set. */
public interface IRebalanceRow {

    /** Where a row's target came from. */
    enum ValueType {
        /** No target. */
        CLEAR,
        /** Typed into the cell by the user. */
        CELL,
        /** Calculated from the other rows. */
        CALC,
        /** Set by an action, e.g. rebalance to the model. */
        ACTION,
        /** Restored from the saved targets. */
        SAVED
    }

    /** Where the row's target came from. */
    ValueType getValueType();
}
