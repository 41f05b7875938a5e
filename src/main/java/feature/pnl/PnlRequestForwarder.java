/*
 * Implements PnLRequestSender by passing each of its three requests, with the same arguments, to
 * the matching static method of DailyPnLManager along with the manager it holds.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import jfix.FixPnlRequest.RequestType;

/**
 * Forwards PnL requests to the manager.
 */
class PnlRequestForwarder implements PnLRequestSender {
    final DailyPnLManager pnl;

    PnlRequestForwarder(DailyPnLManager pnl) {
        this.pnl = pnl;
    }

    @Override
    public void requestPnL(AccountSpec account, String model) {
        DailyPnLManager.requestPnL( pnl, account, model);
    }

    @Override
    public void requestPnLWithType(AccountSpec account, String requestId, RequestType requestType, String strategy) {
        DailyPnLManager.requestPnLWithType( pnl, account, requestId, requestType, strategy);
    }

    @Override
    public void requestPnLForKey(String key, RequestType type) {
        DailyPnLManager.requestPnLForKey(pnl, key, type);
    }
}
