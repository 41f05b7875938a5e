/*
 * One-shot listener on a trading summary: the first daily P&L callback unregisters it, then reads
 * the order contract's position by conid.
 */
package feature.rest.eucostandcharges;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import talrenex.AccountTradingSummary;
import talrenex.DestinationTreeModel;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Completes the future with the contract's position once daily P&L data arrives.
 */
final class DailyPnLPositionListener implements DestinationTreeModel {

    final AccountTradingSummary portfolio;
    final Order contract;
    final CompletableFuture future;

    DailyPnLPositionListener(AccountTradingSummary m_portfolio, Order contract, CompletableFuture future) {
        this.portfolio = m_portfolio;
        this.contract = contract;
        this.future = future;
    }

    @Override
    public void onDailyPnLData() {
        // Because it removes itself first, later P&L callbacks no longer reach it.
        portfolio.removeListener(this);
        Quantity pos = portfolio.getPosition(contract.getConid());
        if (Quantity.isValid(pos)) {
            Services.logger().debug("Position for contract {} is received: {}", contract.getConid(), pos);
            future.complete(pos.value());
        } else {
            Services.logger().debug("No position for contract {}", contract.getConid());
            // A missing or invalid position completes with StringUtils.ZERO, so the future does
            // not stay pending.
            future.complete(StringUtils.ZERO);
        }
    }

}
