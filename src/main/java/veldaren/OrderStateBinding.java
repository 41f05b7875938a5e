/*
 * Editable item bound to an order. It counts as pending when the order's FIX state is P and
 * exposes the order's auto-refresh attribute under the order-binding tag.
 */
package veldaren;

import jclient.Order;

import jfix.FixOrderState;

import trader.common.tag.Tags;

public class OrderStateBinding extends EditableItem
{
    /**
     * Creates a new OrderStateBinding object.
     */
    public OrderStateBinding()
    {
        super(null);
    }

    @Override
    public boolean isPending()
    {
        // No bound order means not pending.
        return (getOrder() != null) && (getOrder().getFixState() == FixOrderState.P);
    }

    @Override
    public String getTagName()
    {
        return Tags.ORDER_BINDING.getKey();
    }

    @Override
    public boolean isAutoRefresh()
    {
        return (getOrder() != null) && getOrder().getAttributes().isAutoRefresh();
    }

    @Override
    public void setAutoRefresh( boolean flag )
    {
        // Auto-refresh changes only while the order is pending; since isPending checks for null,
        // getOrder() is non-null in the else branch.
        if ( !isPending() )
        {
            return;
        }
        else
        {
            getOrder().getAttributes().setAutoRefresh( flag );
            return;
        }
    }
}
