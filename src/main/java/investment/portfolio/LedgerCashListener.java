/*
 * Completes the per-account portfolio load when the ledger answers. It reads the parent request's
 * account id and callback, moves the work off the ledger thread with CollectionUtils.execute, and
 * merges ledger amounts into the snapshot cash map. It then installs that map as the portfolio's
 * cash positions and passes the portfolio to the callback.
 */
package investment.portfolio;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.log.LogWriter;

import app.portfolio.ExposurePortfolio;

import jalrotor.def.AccountSpec;

import java.util.Map;
import java.util.function.Consumer;

import jclient.LedgerListener;

import jfix.CashData;

import twslaunch.jutils.CollectionUtils;

class LedgerCashListener implements LedgerListener {
    /**
     * The same map that ExposureFeeCashCallback filled from the snapshot; it is modified in place.
     */
    final Map cashByCurrency;

    final ExposureFeeCashCallback parentRequest;
    final ExposurePortfolio portfolio;

    LedgerCashListener(final ExposureFeeCashCallback parentRequest,
                       final Map data,
                       final ExposurePortfolio portfolio) {
        this.parentRequest = parentRequest;
        cashByCurrency = data;
        this.portfolio = portfolio;
    }

    @Override
    public void onLedgerData(final int id,
                             final AccountSpec account,
                             final CashData data) {
        // copy items to local refs for lambda
        final CashData cashData = data;
        final Map cashByCurrency = this.cashByCurrency;
        final ExposurePortfolio portfolio = this.portfolio;
        final String accountId = parentRequest.accountId;
        final Consumer callback = parentRequest.callback;
        // The id and account arguments are not used; only the ledger data drives the update.
        CollectionUtils.execute(() -> applyCash(cashData, cashByCurrency, portfolio, accountId, callback));
    }

    private static void applyCash(final CashData cashData,
                                  final Map cashByCurrency,
                                  final ExposurePortfolio portfolio,
                                  final String accountId,
                                  final Consumer callback) {
        for (String entry : cashData.getCurrencies()) {
            // Non-"BASE" currencies with a non-null amount replace any snapshot value for the same
            // currency; other snapshot entries are kept.
            if ("BASE".equals(entry) == false) {
                Double value = cashData.getAmount(entry);
                if (value != null)
                    cashByCurrency.put(new Currency(entry),
                            value);
            }
        }

        // add entries to ledger
        portfolio.getCashLedger().setCashPositions(cashByCurrency);

        LogWriter.Info(ExposureFeeCalculator.class, "cash from ledger", accountId, cashByCurrency);
        // call execution callback chain
        callback.accept(portfolio);
    }
}
