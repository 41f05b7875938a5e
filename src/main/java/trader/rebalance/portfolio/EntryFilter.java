package trader.rebalance.portfolio;

import jcolumn.portfolio.PortfolioTarget;

import trader.order.OrderKind;

/**
 * How the target of a rebalance row is found for one way of rebalancing, and which kind of
 * orders the rebalance places. Without a type of its own a rule rebalances to targets.
 */
abstract class EntryFilter {

    private final IRebalanceRow$RebalanceType type;

    EntryFilter(IRebalanceRow$RebalanceType type) {
        this.type = type;
    }

    /** The target the row is rebalanced to. */
    abstract PortfolioTarget targetFor(DefinitionSource source);

    IRebalanceRow$RebalanceType getRebalanceType() {
        return type != null ? type : IRebalanceRow$RebalanceType.TARGET;
    }

    /** Model rebalances place model orders, the others plain rebalance orders. */
    public OrderKind getOrderKind() {
        return getRebalanceType() == IRebalanceRow$RebalanceType.MODEL ? OrderKind.MODEL_REBALANCE : OrderKind.REBALANCE;
    }

    /** Whether the rebalance must close positions its account is restricted from holding. */
    boolean mustCloseRestricted() {
        return getRebalanceType().mustCloseRestricted();
    }
}
