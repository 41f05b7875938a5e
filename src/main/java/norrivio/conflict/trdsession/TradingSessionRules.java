package norrivio.conflict.trdsession;

import jclient.Contract2;
import jclient.Order;

/**
 * Session rules that follow from what is traded rather than from the order's settings.
 */
public final class TradingSessionRules
{
    private TradingSessionRules()
    {
    }

    /**
     * Options, funds and bonds trade in regular hours only, so an order for one cannot work
     * outside them.
     */
    public static boolean restrictsOutsideRth( Order order )
    {
        if ( Order.isEmpty( order ) )
        {
            return false;
        }
        Contract2 contract = order.getContract();
        return contract.isOption() || contract.isFund() || contract.isBond();
    }
}
