/*
 * Resolves a future from position updates on a trading summary by reading the order contract's
 * position by conid. Unlike the daily P&L listener, it never unregisters itself.
 */
package feature.rest.eucostandcharges;

import java.util.concurrent.CompletableFuture;

import jclient.ExecTableModel;
import jclient.Order;
import jclient.PositionUpdate;

import talrenex.AccountTradingSummary;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * Completes the future with the contract's position on each position update.
 */
final class PositionListener implements ExecTableModel {

    final AccountTradingSummary portfolio;
    final Order contract;
    final CompletableFuture future;

    PositionListener(AccountTradingSummary m_portfolio, Order contract, CompletableFuture future) {
        this.portfolio = m_portfolio;
        this.contract = contract;
        this.future = future;
    }

    /**
     * Row count changes are not used.
     */
    @Override
    public void onCountChanged(int oldCount, int newCount) {
    }

    @Override
    public void onPosition(PositionUpdate position) {
        Quantity pos = portfolio.getPosition(contract.getConid());
        if (Quantity.isValid(pos)) {
            Services.logger().debug("Position for contract {} is received: {}", contract.getConid(), pos);
            // A CompletableFuture keeps only its first completion, so later updates still run this
            // lookup but cannot change the result.
            future.complete(pos.value());
        } else {
            Services.logger().debug("No position for contract {}", contract.getConid());
            // A missing or invalid position counts as zero.
            future.complete(StringUtils.ZERO);
        }
    }

    @Override
    public boolean isFinished() {
        return false;
    }

}
