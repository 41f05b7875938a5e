/*
 * Accepts a row whose order type equals the code of any given order kind; with no kinds given,
 * nothing matches, and subclasses cannot override matches.
 */
package talrenex;

public class OrderTypeFilter extends BaseFilter {

    public OrderTypeFilter(trader.order.OrderKind... kinds) {
        orderTypes = kinds;
    }

    @Override
    public final boolean matches(DataRow rl) {
        for (trader.order.OrderKind ot : orderTypes) {
            if (ot.getCode().equals(rl.getOrderType()))
                return true;
        }
        return false;
    }

    private final trader.order.OrderKind[] orderTypes;
}
