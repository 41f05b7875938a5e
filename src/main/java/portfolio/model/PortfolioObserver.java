package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jfix.LedgerData;

/**
 * Receives the core positions of one account for an investment plan and hands them to the plan
 * with the account they were asked for.
 */
class PortfolioObserver implements Callback<LedgerData> {
    final InvestmentPlan plan;
    final AccountSpec account;

    PortfolioObserver(InvestmentPlan plan, AccountSpec account) {
        this.plan = plan;
        this.account = account;
    }

    @Override
    public void execute(LedgerData positions) {
        plan.onCorePositions(account, positions);
    }
}
