/*
 * Handles one contract's deep-data outcome. It adds the symbol or the contract id to a delayed
 * market data list, may open the SSO prompt for the given contract ids, and then notifies the
 * access level with NO_DATA. When the access level has no observers, it does nothing beyond a
 * warning.
 */
package jclient.record;

import feature.messages.Messages;
import feature.ssoserver.SsoAction;

import java.util.HashSet;
import java.util.Set;

import jclient.Contract2;
import belvalio.DelayedMarketDataList;
import jutils.StringUtils;

class DeepDataRejectTask implements Runnable {
    final Contract2 subscription;
    final String symbol;
    final DelayedMarketDataList marketDataList;
    final RecordOwner owner;
    final Set conIds;

    DeepDataRejectTask(RecordOwner owner, Contract2 subscription, String symbol, DelayedMarketDataList marketDataList,
                       Set conIds) {
        this.owner = owner;
        this.subscription = subscription;
        this.symbol = symbol;
        this.marketDataList = marketDataList;
        this.conIds = conIds;
    }

    @Override
    public void run() {
        // With no observers nobody would see the result, so the task returns before touching the
        // list or the SSO service.
        if (!subscription.getAccessLevel().hasObservers()) {
            StringUtils.logWarning("Reject dialog is not shown because there are not deep data observers for "
                    + subscription);
            return;
        }
        Set symbols = new HashSet();
        if (StringUtils.isNotBlank(symbol)) {
            symbols.add(symbol);
            marketDataList.addSymbols(symbols);
        }
        // The SSO prompt opens only when deep data is off, no SSO action is pending, the rules do
        // not allow the request, and the checker accepts the contract's symbol and type. That path
        // never adds the contract id to the list.
        if (!(RecordOwner.getContext(owner).isDeepEnabled() || RecordOwner.getContext(owner).getSsoService().isPending()
                || RecordOwner.getContext(owner).getSettings().getRules().isAllowed())
                && Messages.defaultChecker.check(subscription.getSymbol(), subscription.getType())) {
            RecordOwner.getContext(owner).getSsoService().show(SsoAction.forConIds(conIds));
            subscription.getAccessLevel().notifyAction(IAccessLevelListener.Action.NO_DATA);
            return;
        }
        // Otherwise the contract id goes into the list. Both paths end with the same NO_DATA
        // notification.
        symbols = new HashSet();
        symbols.add(subscription.getConId());
        marketDataList.addConIds(symbols);
        subscription.getAccessLevel().notifyAction(IAccessLevelListener.Action.NO_DATA);
    }
}
