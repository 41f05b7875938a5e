package feature.exitstrategy.order;

import cybezo.PercentLookupImpl;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Prices the exit order's price on the contract whose quotes stand for the order's contract: the
 * indicative contract when one was found, the order's own contract when none is needed.
 */
class IndicativeContractPricer implements PercentLookupImpl {
    private final ExitStrategyOrderEntry entry;
    private final double price;

    IndicativeContractPricer(ExitStrategyOrderEntry entry, double price) {
        this.entry = entry;
        this.price = price;
    }

    @Override
    public void onIndicativeContract(Contract2 contract) {
        calculate(contract);
    }

    @Override
    public void onIndicativeContractNotRequired() {
        calculate(ExitStrategyOrderEntry.orderOf(entry).getContract());
    }

    @Override
    public void onIndicativeContractFailed(String action) {
        ExitStrategyOrderEntry.getLogger().info("No indicative contract for the exit order price: {}", action);
    }

    private void calculate(Contract2 contract) {
        if (contract == null || ExitStrategyOrderEntry.isDestroyed(entry)) {
            return;
        }
        ExitStrategyPricer.calculateValue(contract, price)
                .thenAcceptAsync(value -> ExitStrategyOrderEntry.deliverValue(entry, value), StringUtils.EDT_EXECUTOR);
    }
}
