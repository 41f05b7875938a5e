package feature.blotter;

import jclient.Order;
import jclient.OrderRow;

import jutils.pattern.functor.Transformer2;

/** True for rows whose order is still active; rows without an order are not. */
final class ActivePredicate implements Transformer2<OrderRow, Boolean>
{
    @Override
    public Boolean apply(OrderRow row)
    {
        final Order order = row == null ? null : row.getOrder();
        return order != null && order.isActive();
    }
}
