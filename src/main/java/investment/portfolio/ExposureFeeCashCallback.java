/*
 * Acts as a one-shot listener on a position subscription for a single account. On the first
 * snapshot it builds a fresh ExposurePortfolio holding the account's non-zero positions and its
 * cash entries other than "BASE". It then asks the ledger manager for cash asynchronously, with
 * LedgerCashListener completing the portfolio and calling the stored callback. It unsubscribes
 * after that snapshot, so later events do not rebuild the portfolio.
 */
package investment.portfolio;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionEvent;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.Position;

import app.portfolio.CashLedger;
import app.portfolio.ExposurePortfolio;
import app.portfolio.PortfolioBuilder;

import jalrotor.def.AccountSpec;

import java.util.Map;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.LedgerListener;

import talrenex.CashEntry;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

import jalvatra.api.RiskPortfolioDescriptors;

/**
 * Shares its accountId and callback with LedgerCashListener, which reads both when the ledger
 * reply arrives.
 */
final class ExposureFeeCashCallback implements PartitionListener {

    final Consumer callback;
    final PartitionSource partitionRequest;
    final ClientContext clientEnv;
    final String accountId;
    final AccountSpec accountSpec;

    ExposureFeeCashCallback(final ClientContext clientEnv, final String accountNumber, final Consumer callback, final AccountSpec accountSpec, final PartitionSource partitionRequest) {
        this.clientEnv = clientEnv;
        accountId = accountNumber;
        this.callback = callback;
        this.accountSpec = accountSpec;
        this.partitionRequest = partitionRequest;
    }

    @Override
    public TaskFuture<Object> schedule(final TaskCallable<Object> defaultUpdateCallback) {
        // Returns no future, so the listener offers no task scheduling of its own.
        return null;
    }

    @Override
    public boolean isRealTime() {
        return false;
    }

    @Override
    public boolean isAggregated() {
        return false;
    }

    @Override
    public void onExpired() {
    }

    @Override
    public void onSnapshot(final Portfolio snapshot) {
        ExposurePortfolio portfolio = PortfolioBuilder.createPortfolio(clientEnv);

        // create new CashLedger content
        CashLedger ledger = portfolio.getCashLedger();

        ledger.setAccountId(accountId);

        // copy position records
        for (Position position : snapshot.getPositions()) {
            // Positions without a quantity under NONE aggregation are left out of the portfolio.
            if (position.hasQuantity(ComboPositionAggregation.NONE))
                portfolio.addPosition(position.getContractId(), position.getQuantity(ComboPositionAggregation.NONE).doubleValue());
        }

        // copy cash data
        Map cashData = new RiskPortfolioDescriptors.CurrencyValueMap();
        for (CashEntry entry : snapshot.getCashEntries()) {
            // The "BASE" entry is left out, so only real currency codes become Currency keys.
            if ("BASE".equals(entry.getCurrency()) == false)
                cashData.put(new Currency(entry.getCurrency()), entry.getAmount());
        }

        LogWriter.Info(ExposureFeeCalculator.class, "request cash from ledger", accountId, cashData);

        // for further processing the list of cash accounts is specified
        LedgerListener clientAdapter = new LedgerCashListener(this, cashData, portfolio);

        // request response async, result callback on thread pool
        clientEnv.getAccountServices().getLedgerManager().requestCash(accountSpec, clientAdapter::onLedgerData);

        // Unsubscribing right after the ledger request makes this a single-snapshot load.
        partitionRequest.unsubscribe(this, true);
    }

    @Override
    public void onEvent(final PartitionEvent event) {
    }

}
