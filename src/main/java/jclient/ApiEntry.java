/*
 * Wraps an order so that sameness depends on which order object is wrapped, not on the order's own
 * equals.
 */
package jclient;

public class ApiEntry implements OrderHolder
{
    private final Order newOrder;

    public Order getNewOrder()
    {
        return newOrder;
    }

    public ApiEntry(Order newOrder)
    {
        this.newOrder = newOrder;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = this == obj;
        equals = equals || obj instanceof ApiEntry &&
                newOrder == ((ApiEntry) obj).newOrder;
        return equals;
    }

    @Override
    public int hashCode()
    {
        // The identity hash matches the reference comparison in equals, so two entries around the
        // same order hash alike.
        return System.identityHashCode(newOrder);
    }

    @Override
    public String toString()
    {
        return "ApiEntry:newOrder=" + newOrder;
    }

}
