/*
 * Accepts a row only when the contract source currently holds a contract with the row's contract
 * id and the row's order type equals the kind's code; without a contract nothing matches.
 */
package talrenex;

import jutils.StringUtils;

public class OrderMatchFilter extends BaseFilter {

    public OrderMatchFilter(trader.order.OrderKind type, trader.common.ContractSource a) {
        orderType = type;
        account = a;
    }

    @Override
    public boolean matches(DataRow rl) {
        return ((null != account.getContract()) ?
            (account.getContract().getConId() == rl.getConId())
            : false)
            && StringUtils.isEqual(rl.getOrderType(), orderType.getCode());
    }

    private final trader.order.OrderKind orderType;
    private final trader.common.ContractSource account;
}
