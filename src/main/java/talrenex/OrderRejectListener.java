/*
 * Order status listener that, on a reject, refreshes the contract of the rejected position and
 * passes that position's exercise rules to the owner's rules listener.
 */
package talrenex;

import app.portfolio.ExerciseRules;

import jclient.ContractUtils;
import jclient.OrderStatusAdapter;

import jsecdef.DerivativeCacheEntry;

class OrderRejectListener extends OrderStatusAdapter {
    final PositionSnapshot order;
    final AccountSummaryFactory owner;

    OrderRejectListener(AccountSummaryFactory owner, PositionSnapshot order) {
        this.owner = owner;
        this.order = order;
    }

    @Override public void onReject() {
        String[] ols = OrderExecution.getInitState();
        ContractUtils cu = this.owner.context().contracts().byId(order.conid());
        // With a null init state, a contract id unknown to the contract store ends handling here.
        if (ols == null && cu == null) {
            return;
        }
        cu.refresh();
        ExerciseRules rules = this.order.exerciseRules();
        this.owner.rulesListener().onRules(rules);
    }

    /**
     * Derivative cache entries are ignored.
     */
    @Override public void onEntry(DerivativeCacheEntry entry) {}
}
