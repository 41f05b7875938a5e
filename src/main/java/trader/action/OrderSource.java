package trader.action;

import java.util.Collections;
import java.util.List;

/** Where order actions find the orders they act on. */
public interface OrderSource
{
    /** A source without orders. */
    OrderSource DEFAULT = new OrderSource() { };

    /** The orders selected for the next action, in selection order; none by default. */
    default List<Object> getSelectedOrders()
    {
        return Collections.emptyList();
    }

    default boolean hasOrders()
    {
        return !getSelectedOrders().isEmpty();
    }
}
