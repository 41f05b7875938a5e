/*
 * Decides, through a chain of early returns on client settings and account state, whether to
 * subscribe to trades for an account and contract and whether to send a daily PnL request. The two
 * AtomicBoolean arguments are outputs that tell the caller whether the trades subscription was
 * made.
 */
package jfix;

import jalrotor.def.AccountSpec;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import talrenex.AccountTradingSummary;
import jutils.StringUtils;

public interface DailyPnlSubscriber {
    default ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The same as getClient. */
    default ClientContext getClientContext() {
        return getClient();
    }

    default void requestPnlForAccount(AccountSpec account, int contractId, AccountTradingSummary accountTradingSummary, AtomicBoolean tradesRequested,
            AtomicBoolean tradingPositionsRequested) {
        final boolean isCurrentAccount = StringUtils.areEqual((Object) account, (Object) getClient().getAccountManager().getCurrentAccount());
        final boolean dailyPnLRequestNotSentYet = !feature.pnl.DailyPnLManager.isRequestSent(this.getClient(), account, contractId);
        // Goes on only for the current account, or when no daily PnL request has been sent yet for
        // this account and contract.
        if (!isCurrentAccount && !dailyPnLRequestNotSentYet) {
            return;
        }

        // An account without addition info goes on only when it is a multi-account and trades
        // subscription is allowed.
        if (!AccountAdditionInfo.hasInfo(account.getAccountId())
                && (!account.isMultiAccount() || !this.getClient().getSettings().allowTradesSubscription())) {
            return;
        }

        // A single account with no positions stops here unless PnL without positions is allowed;
        // multi-accounts skip this check.
        if (!accountTradingSummary.hasPositions() && !account.isMultiAccount()
                && !this.getClient().getSettings().allowPnlWithoutPositions()) {
            return;
        }

        // The trades subscription happens before the daily PnL checks below, so both flags may be
        // set even when no PnL request follows.
        if (this.getClient().getSettings().allowComboPositionRequest()
                || (account.isMultiAccount() && this.getClient().getSettings().allowTradesSubscription())) {
            tradesRequested.set(true);
            feature.combo.position.ComboPositionTracker.LOG.trace(String.format("subscribeContext-trades-in-requestPnl: account=%s", account));
            this.getClient().getTradingModel().getComboPositions().subscribeTrades(account, contractId);
            tradingPositionsRequested.set(true);
        }

        boolean isDailyPnLRequired = true;
        // With the limit on, only the current account, a tracked account or one owned by the
        // current account needs daily PnL.
        if (this.getClient().getSettings().limitDailyPnlToRelatedAccounts()) {
            isDailyPnLRequired = StringUtils.areEqual(account.getAccountId(), this.getClient().getAccountManager().getCurrentAccount().getAccountId())
                    || feature.pnl.DailyPnLManager.isTracked(this.getClient(), account.getAccountId())
                    || feature.activitymonitor.ui.AccountOwnership.isOwnedBy(account.getOwner(), this.getClient().getAccountManager().getCurrentAccount());
        }
        if (!AccountSpec.supportsDailyPnl(account) || !isDailyPnLRequired) {
            return;
        }
        // Holds back a repeat request while the contract's initial combo positions have not
        // arrived; a first request is never held here.
        if (this.getClient().getSettings().allowComboPositionRequest()
                && !this.getClient().getTradingModel().getComboPositions().isInitialComboPositionsReceived(contractId)
                && !dailyPnLRequestNotSentYet) {
            StringUtils.log("Not sending DailyPnL request on position response: allowComboPositionRequest=%s isInitialComboPositionsReceived=%s dailyPnLRequestNotSentYet=%s account=%s",
                    new Object[]{this.getClient().getSettings().allowComboPositionRequest(),
                            this.getClient().getTradingModel().getComboPositions().isInitialComboPositionsReceived(contractId),
                            dailyPnLRequestNotSentYet, account});
            return;
        }
        feature.pnl.DailyPnLManager.requestDailyPnl(this.getClient(), account, contractId, false);
    }
}
