/*
 * Decides whether an order passes an account filter built from one account spec. Valid orders pass
 * unless a specific account is set and the order has an allocation. In that case the allocation
 * must equal a single account, or its position group must share an id with the named account list.
 */
package portfolio;

import jalrotor.def.AccountSpec;

import java.util.Collections;
import java.util.List;

import jclient.Order;

import jfa.groups.ListOfAccts;

import jfix.AccountAdditionInfo;

import jutils.StringUtils;

class AccountFilter {

    /**
     * Null when the spec's name is empty or names all accounts, so that only order validity
     * decides.
     */
    private final AccountSpec account;

    AccountFilter( final AccountSpec accountSpec) {
        account = StringUtils.isNotEmpty(accountSpec.getName()) &&
                !(AccountAdditionInfo.isAllAccounts(accountSpec.getName())) ? accountSpec : null;
    }

    public boolean matches(final Order order) {
        boolean matches = order.isValid();
        if (matches && account != null && order.getAllocation() != null) {
            if (account.isSingleAccount()) {
                matches = StringUtils.isEqual(account, order.getAllocation().getAccountSpec());
            } else {
                final ListOfAccts positionGroup = AbstractOrderAction.getClient().getGroupManager().getGroupFor(order.getAllocation());
                final List<String> accountIds = AbstractOrderAction.getClient().getAccountManager().getAccountIds(account.getName());
                // A missing group for the allocation never matches; otherwise one shared id is
                // enough.
                matches = positionGroup == null ? false : !Collections.disjoint(positionGroup, accountIds);
            }
        }
        return matches;
    }
}
