package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jfix.CashData;

/**
 * Receives the core cash balances of one account for an investment plan and hands them to the
 * plan with the account they were asked for.
 */
class CoreLedgerCallback implements Callback<CashData> {
    final InvestmentPlan plan;
    final AccountSpec account;

    CoreLedgerCallback(InvestmentPlan plan, AccountSpec account) {
        this.plan = plan;
        this.account = account;
    }

    @Override
    public void execute(CashData ledger) {
        plan.onCoreLedger(account, ledger);
    }
}
