package jalvatra.trading;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import calvarel.IaTraderIf;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioIf;

import feature.hedgesvc.HedgeError;
import feature.hedgesvc.HedgeLeg;
import feature.hedgesvc.HedgeResultCallback;

/**
 * Hears how a hedge of a portfolio's positions went: hedged legs are logged, and failures are
 * reported to the risk navigator with the portfolio's name.
 */
class HedgeCallback implements HedgeResultCallback {

    final JalvaTraTrader trader;
    final PortfolioIf portfolio;
    final String account;
    final RiskNavAdapterIf adapter;

    HedgeCallback(JalvaTraTrader trader, PortfolioIf portfolio, String account, RiskNavAdapterIf adapter) {
        this.trader = trader;
        this.portfolio = portfolio;
        this.account = account;
        this.adapter = adapter;
    }

    @Override
    public void onHedged(HedgeLeg request) {
        LogWriter.Info(trader, "hedged", account, request == null ? null : request.getDescription());
    }

    /**
     * Reports the failure for the leg's contract; a failure of the whole request (no leg) is
     * reported without a contract.
     */
    @Override
    public void onError(HedgeLeg request, HedgeError error) {
        LogWriter.Warn(trader, "hedge failed", account, request == null ? null : request.getDescription(), error);
        ContractID contractId = request == null || request.getAccount() == null ? null
                : new ContractID(request.getAccount().getConid());
        adapter.reportHedgeOrderCreationError(contractId, IaTraderIf.HedgeOrderErrorCode.UNKNOWN_EC,
                error == null ? null : error.getReason(), portfolio == null ? null : portfolio.getName());
    }
}
