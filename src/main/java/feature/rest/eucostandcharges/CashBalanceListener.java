/*
 * Waits for the cash balance of the order's account and completes a future with it as text, or
 * with null when it is undefined. It then unregisters itself and, if it has a subscription, sends
 * that subscription again marked inactive. An account update that carries the subscription's
 * request id also unregisters it and deactivates the subscription, but does not complete the
 * future.
 */
package feature.rest.eucostandcharges;

import jalrotor.AccountAdapter;
import jalrotor.AccountBalance;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import jfix.CtciSessionManager;
import jfix.FixRequestBase;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

final class CashBalanceListener extends AccountAdapter {

    final FixRequestBase subscription;
    final Order contract;
    final CompletableFuture future;

    CashBalanceListener(FixRequestBase subscription, Order contract, CompletableFuture future) {
        this.subscription = subscription;
        this.contract = contract;
        this.future = future;
    }

    @Override
    public void onAccountUpdate(CtciSessionManager ctciUserInfo) {
        // With a null subscription, account updates are ignored here.
        if (subscription != null && CollectionUtils.areEqual(ctciUserInfo.getRequestId(), subscription.getRequestId())) {
            Services.client().getAccountManager().removeAccountListener(this);
            subscription.setActive(false);
            Services.client().send(subscription);
        }
    }

    @Override
    public void onCashBalance(AccountBalance cb) {
        // Only the BASE currency row of the order's account is used; other accounts and currencies
        // leave the listener registered.
        if (CollectionUtils.areEqual(cb.getAccount().getAccountCode(), contract.getAccount()) && "BASE".equals(cb.getCurrency())) {
            double totalBalance = cb.getTotalCashBalance();
            if (StringUtils.isValid(totalBalance)) {
                Services.logger().info("TotalCashBalance for {} is {}", contract.getAccount(), totalBalance);
                future.complete(StringUtils.valueOf(totalBalance));
            } else {
                // An undefined balance completes the future with null, and the listener is
                // removed below.
                Services.logger().info("Total Cash Balance for {} is undefined", cb.getAccount());
                future.complete(null);
            }
            // Removal comes after completion in both branches, so the first matching balance ends
            // the wait.
            Services.client().getAccountManager().removeAccountListener(this);
            if (subscription != null) {
                subscription.setActive(false);
                Services.client().send(subscription);
            }
        }
    }
}
