package portfolio;

import java.util.function.BiPredicate;

import jalrotor.def.AccountSpec;

import jclient.Order;

/**
 * Whether a position belongs to the account a close action runs for: every position does for an
 * account that sums several (a group or summary), else the position's account code must be the
 * account's.
 */
class ComplexSelectionCallback implements BiPredicate<Order, AccountSpec> {

    @Override
    public boolean test(Order position, AccountSpec account) {
        if (position == null || account == null) {
            return false;
        }
        if (AccountSpec.isAggregate(account)) {
            return true;
        }
        String code = account.getAccountCode();
        return code != null && code.equals(position.getAccount());
    }
}
