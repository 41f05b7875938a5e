/*
 * Adds the balances of several account leaves into one AccountBalance row that belongs to a
 * MarketValueRow. Leaves are stored one per account spec, so a second leaf with the same spec
 * replaces the first instead of being counted twice. Each added leaf makes the row rebuild every
 * total from zero over all stored leaves. Identity fields such as account, currency and contract
 * are copied from leaves whose spec is primary. Leaves come in only through the constructor and
 * the two static helpers, which behave the same.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.SpecUtils;
import jalrotor.def.AccountSpec;

import java.util.HashMap;

final class AggregateMarketRow extends AccountBalance {
    /**
     * Leaves keyed by account spec; this map is the only input to the totals, which are always
     * recomputed from it.
     */
    private final HashMap<AccountSpec, AccountBalance> rowsBySpec = new HashMap<>();
    final MarketValueRow model;

    private AggregateMarketRow(MarketValueRow model) {
        this.model = model;
    }

    /** An aggregate for the row, starting from the given leaf (none when null). */
    AggregateMarketRow(MarketValueRow model, AccountBalance first) {
        this(model);
        if (first != null) {
            accumulate(first);
        }
    }

    private void accumulate(AccountBalance leaf) {
        // Keeps the aggregate out of its own leaf map, where it would be summed with itself.
        if (leaf == this) {
            return;
        }
        // Replaces any leaf already held under the same spec, so updating a leaf does not double
        // its amounts.
        rowsBySpec.put(leaf.getAccountSpec(), leaf);

        // accumulate from the leafs
        setCashBalance(0.0);
        setSettledCash(0.0);
        setAccruedInterest(0.0);
        setStockValue(0.0);
        setOptionValue(0.0);
        setFutureValue(0.0);
        setFutureOptionValue(0.0);
        setFundValue(0.0);
        setBondValue(0.0);
        setWarrantValue(0.0);
        setNetLiquidation(0.0);
        setUnrealizedPnl(0.0);
        setRealizedPnl(0.0);
        setNetDividend(0.0);
        setCommodityValue(0.0);
        setCryptoValue(0.0);
        setMoneyMarketValue(0.0);
        setCfdValue(0.0);
        setIssuerOptionValue(0.0);
        setStructuredProductValue(0.0);
        setFundsOnHold(0.0);
        setLoanValue(0.0);
        setBorrowValue(0.0);
        setCollateralValue(0.0);
        setExcessLiquidity(0.0);

        for (AccountBalance lLeaf2 : rowsBySpec.values()) {
            AccountBalance oldLeaf, newLeaf;

            // Both branches add this row and the leaf, so totals do not depend on the branch; the
            // branch only decides whose identity fields are copied, the leaf's when its spec is
            // primary, and otherwise this row's own values, which leaves them unchanged. With
            // several primary leaves, the one HashMap iterates last wins.
            if (SpecUtils.isPrimary(lLeaf2.getAccountSpec())) {
                oldLeaf = this;
                newLeaf = lLeaf2;
            } else {
                newLeaf = this;
                oldLeaf = lLeaf2;
            }

            setAccount(newLeaf.getAccount());
            setAccountSpec(newLeaf.getAccountSpec());
            setCurrency(newLeaf.getCurrency());
            setContract(newLeaf.getContract());
            setAccountType(newLeaf.getAccountType());
            setPortfolioType(newLeaf.getPortfolioType());
            setLastUpdate(newLeaf.getLastUpdate());

            // For example, leaves holding cash 100 and 50 give 0 + 100 = 100 after the first pass
            // and 100 + 50 = 150 after the second.
            setCashBalance(oldLeaf.getCashBalance() + newLeaf.getCashBalance());
            setSettledCash(oldLeaf.getSettledCash() + newLeaf.getSettledCash());
            setAccruedInterest(oldLeaf.getAccruedInterest() + newLeaf.getAccruedInterest());
            setStockValue(oldLeaf.getStockValue() + newLeaf.getStockValue());
            setOptionValue(oldLeaf.getOptionValue() + newLeaf.getOptionValue());
            setFutureValue(oldLeaf.getFutureValue() + newLeaf.getFutureValue());
            setFutureOptionValue(oldLeaf.getFutureOptionValue() + newLeaf.getFutureOptionValue());
            setFundValue(oldLeaf.getFundValue() + newLeaf.getFundValue());
            setBondValue(oldLeaf.getBondValue() + newLeaf.getBondValue());
            setWarrantValue(oldLeaf.getWarrantValue() + newLeaf.getWarrantValue());
            setNetLiquidation(oldLeaf.getNetLiquidation() + newLeaf.getNetLiquidation());
            setUnrealizedPnl(oldLeaf.getUnrealizedPnl() + newLeaf.getUnrealizedPnl());
            setRealizedPnl(oldLeaf.getRealizedPnl() + newLeaf.getRealizedPnl());
            setNetDividend(oldLeaf.getNetDividend() + newLeaf.getNetDividend());
            setCommodityValue(oldLeaf.getCommodityValue() + newLeaf.getCommodityValue());
            setCryptoValue(oldLeaf.getCryptoValue() + newLeaf.getCryptoValue());
            setMoneyMarketValue(oldLeaf.getMoneyMarketValue() + newLeaf.getMoneyMarketValue());
            setCfdValue(oldLeaf.getCfdValue() + newLeaf.getCfdValue());
            setIssuerOptionValue(oldLeaf.getIssuerOptionValue() + newLeaf.getIssuerOptionValue());
            setStructuredProductValue(oldLeaf.getStructuredProductValue() + newLeaf.getStructuredProductValue());
            setFundsOnHold(oldLeaf.getFundsOnHold() + newLeaf.getFundsOnHold());
            setLoanValue(oldLeaf.getLoanValue() + newLeaf.getLoanValue());
            setBorrowValue(oldLeaf.getBorrowValue() + newLeaf.getBorrowValue());
            setCollateralValue(oldLeaf.getCollateralValue() + newLeaf.getCollateralValue());
            setExcessLiquidity(oldLeaf.getExcessLiquidity() + newLeaf.getExcessLiquidity());
        }
    }

    static void accumulateInto(AggregateMarketRow model, AccountBalance row) {
        model.accumulate(row);
    }

    static void accumulate(AggregateMarketRow model, AccountBalance row) {
        model.accumulate(row);
    }
}
