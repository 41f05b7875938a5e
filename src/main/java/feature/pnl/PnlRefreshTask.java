/*
 * Runnable that applies one P&L report to an AccountTradingSummary, processes it through the
 * manager and updates the account data. Then, when the settings allow, it requests fresh positions
 * and executions. Positions are requested only when the report's account matches the client's own
 * account. An advisor with a non-specific account also requests positions for a normalized
 * account.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import java.util.Map;
import java.util.Set;

import jfix.ActionHandler;

import jtable.row.PositionCalculator;

import talrenex.AccountTradingSummary;

import jutils.StringUtils;

class PnlRefreshTask implements Runnable {
    final int reqId;
    final ActionHandler data;
    final Set conIds;
    final AccountSpec accountSpec;
    final Map settings;
    final AccountTradingSummary request;
    final DailyPnLManager pnl;

    PnlRefreshTask(DailyPnLManager pnl, AccountTradingSummary intradayReportRequest, int reqId, ActionHandler pnlData, Set conIds, AccountSpec accountSpec, Map settings) {
        this.pnl = pnl;
        this.request = intradayReportRequest;
        this.reqId = reqId;
        this.data = pnlData;
        this.conIds = conIds;
        this.accountSpec = accountSpec;
        this.settings = settings;
    }

    @Override
    public void run() {
        // The summary is updated from the handler's data before processReport and the account
        // update, so both run after it holds this report.
        this.request.update( this.reqId, data.getPositionData(), data.getBuckets(),
                data.getExecutionData(), this.conIds);

        DailyPnLManager.processReport(pnl, this.reqId, this.data, this.accountSpec, this.settings, this.conIds);
        pnl.updateAccount(accountSpec, this.data.getAccountData() );

        if( pnl.getClientContext().getSettings().isPositionRequestEnabled() ) {
            boolean sameAccount = StringUtils.isEqual( (Object) pnl.getClientContext().getAccountSpec(), (Object) this.accountSpec);
            boolean advisor = pnl.getClientContext().isAdvisor();
            // For an advisor, a specific account that differs as an object still counts as the
            // same account when the account ids match.
            if( !sameAccount && advisor && this.accountSpec.isSpecific() ) {
                sameAccount = StringUtils.isSameValue( pnl.getClientContext().getAccountSpec().getAccountId(), this.accountSpec.getAccountId());
            }
            if( sameAccount ) {
                pnl.getClientContext().getServices().getPortfolioService().requestPositions(this.accountSpec, this.request);

                // also request positions for the normalized account
                if( advisor && !this.accountSpec.isSpecific() ) {
                    // With a master account and a wildcard spec, the normalized master account is
                    // used; in every other case the spec itself is normalized.
                    AccountSpec acctToUse = pnl.getClientContext().hasMasterAccount() ? (this.accountSpec.isWildcard() ? new AccountSpec( pnl.getClientContext().getUser().getMasterAccount()).normalize() : this.accountSpec.normalize() ) : this.accountSpec.normalize();
                    AccountTradingSummary report = PositionCalculator.createSummary(acctToUse, pnl.getClientContext());
                    pnl.getClientContext().getServices().getPortfolioService().requestPositions(acctToUse, report);
                }

                // The portfolio is refreshed only after the position requests, and only when the
                // account matched.
                pnl.getClientContext().getPortfolio().refresh();
            }
            
        }
        // Execution requests do not depend on the account match, only on the setting.
        if( pnl.getClientContext().getSettings().isExecutionRequestEnabled())
            pnl.getClientContext().getServices().getPortfolioService().requestExecutions( this.accountSpec);
    }
}
