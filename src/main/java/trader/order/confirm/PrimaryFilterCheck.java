package trader.order.confirm;

import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Order;

import jfix.ColumnFilter;

import talrenex.FixMessage;

/**
 * After a price cap override of the exit strategy, a rejected reply for the primary order records
 * that its account may not override for the security type, so later overrides skip the check.
 */
class PrimaryFilterCheck implements Consumer<FixMessage> {
    private final ExitStrategyConfirmDialog dialog;
    private final ColumnFilter filter;

    PrimaryFilterCheck(ExitStrategyConfirmDialog dialog, ColumnFilter filter) {
        this.dialog = dialog;
        this.filter = filter;
    }

    @Override
    public void accept(FixMessage reply) {
        Order order = ExitStrategyConfirmDialog.primaryOrderOf(dialog);
        if (reply.isRejected() && order != null && filter != null) {
            ClientContext.instance().getRestrictions().addBlockedFilter(order.getFilterKey(), filter.toString());
        }
    }
}
