package trader.rebalance.order;

import allocation.profiles.Allocation;

import jclient.Order;

/**
 * One row of the allocation table: an allocation of the order's profile, with the order it
 * belongs to. The quantity is the allocation's amount, which edits change in place.
 */
class Owner
{
    private final Order order;
    private final Allocation allocation;

    Owner( Order order, Allocation allocation)
    {
        this.order = order;
        this.allocation = allocation;
    }

    Order getOrder()
    {
        return order;
    }

    Allocation getAllocation()
    {
        return allocation;
    }

    /** The quantity allocated to the row's account. */
    double getQuantity()
    {
        return allocation.getAmount();
    }

    void setQuantity( double quantity)
    {
        allocation.setAmount( quantity);
    }

    String getAccount()
    {
        return allocation.getAccount();
    }

    @Override
    public String toString()
    {
        return "Owner[" + getAccount() + " " + getQuantity() + "]";
    }
}
