package feature.exitstrategy.order;

import feature.exitstrategy.ExitStrategyEvent$Type;

import jclient.Contract2;

import veldaren.table.sparse.OrderEntryTable;

/**
 * The row model of an exit order editor: when the user picks the contract of the order from a
 * contract lookup, the strategy is told.
 */
class ClearingHandler extends OrderEntryTable {
    private final PositionExitStrategy strategy;
    private volatile Contract2 selectedContract;

    ClearingHandler(PositionExitStrategy strategy) {
        this.strategy = strategy;
    }

    /** The contract last picked in a lookup; null before one was. */
    Contract2 getSelectedContract() {
        return selectedContract;
    }

    /** Keeps the picked contract and tells the strategy. */
    void onContractSelected(Contract2 contract) {
        selectedContract = contract;
        if (strategy != null) {
            strategy.fireEvent(ExitStrategyEvent$Type.CONTRACT);
        }
    }
}
