package trader.order;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.Order;

/**
 * The precautions of the order rules that apply to an order: the checks that keep an order from
 * being sent without the user looking at it (a restricted order, an account that may not trade
 * the contract, an order on the default account).
 */
public final class Precautions {

    public static final String RESTRICTED = "RESTRICTED";
    public static final String TRADE_NOT_ALLOWED = "TRADE_NOT_ALLOWED";
    public static final String DEFAULT_ACCOUNT = "DEFAULT_ACCOUNT";

    /** The precautions that apply to the order, by name; empty when none does. */
    public List<String> forOrder(Order order) {
        List<String> result = new ArrayList<>();
        if (order == null) {
            return result;
        }
        if (OrderRules.isRestricted(order)) {
            result.add(RESTRICTED);
        }
        Contract2 contract = order.getContract();
        if (contract != null && !OrderRules.isTradeAllowed(order.getAccount(), contract)) {
            result.add(TRADE_NOT_ALLOWED);
        }
        if (OrderRules.usesDefaultAccount(order)) {
            result.add(DEFAULT_ACCOUNT);
        }
        return result;
    }
}
