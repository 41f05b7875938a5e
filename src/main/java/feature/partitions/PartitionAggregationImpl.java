package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

/**
 * A partition source made for one caller rather than shared through the store: it serves its
 * requests as the mode says, from what it loaded before or always anew, and carries the cash
 * balances only when asked to.
 */
public class PartitionAggregationImpl extends PartitionSource {
    private final PartitionRequestMode mode;
    private final SubscribeCashBalance cashBalance;

    /** A null mode serves from what was loaded before. */
    public PartitionAggregationImpl(Model2 scope, ComboPositionAggregation aggregation, PartitionContext2 context,
            PartitionRequestMode mode, SubscribeCashBalance cashBalance) {
        super(scope, aggregation, context);
        this.mode = mode == null ? PartitionRequestMode.DEFAULT : mode;
        this.cashBalance = cashBalance == null ? SubscribeCashBalance.SUSBCRIBE : cashBalance;
    }

    public PartitionRequestMode getMode() {
        return mode;
    }

    public SubscribeCashBalance getCashBalance() {
        return cashBalance;
    }

    @Override
    protected boolean includesCash() {
        return cashBalance == SubscribeCashBalance.SUSBCRIBE;
    }

    @Override
    protected boolean usesCache() {
        return mode != PartitionRequestMode.REFRESH;
    }
}
