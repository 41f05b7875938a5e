package trader.order.proc;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jutils.StringUtils;

import trader.common.Permissions;

/**
 * The checks an order must pass before an editor may send it.
 */
public final class OrderChecks {

    private OrderChecks() {
    }

    /**
     * The order needs a contract that is not restricted and that the login may trade, a buy or
     * sell side, and an account the login trades for (or none, for the default account).
     */
    public static boolean isAllowed(Order order) {
        if (order == null) {
            return false;
        }
        Contract2 contract = order.getContract();
        if (Contract2.isEmpty(contract) || contract.isRestricted() || !Permissions.TRADING.allows(contract)) {
            return false;
        }
        char side = order.getSide();
        if (side != '1' && side != '2' && side != '5' && side != '6') {
            return false;
        }
        String account = order.getAccount();
        return StringUtils.isEmpty(account) || ClientContext.get().getAccountManager().getAccounts().find(account) != null;
    }
}
