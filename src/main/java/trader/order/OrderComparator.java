package trader.order;

import java.util.Comparator;

import jclient.Order;

final class OrderComparator implements Comparator<Order>
{
  // Null orders sort after non-null ones, and orders with a parent
  // sort after orders without one; all others are equal.
  @Override
  public int compare( Order o1, Order o2 )
  {
    // The identity check also covers both being null.
    if( o1 == o2 || o1 == null && o2 == null )
      return 0;
    if( o1 == null )
      return 1;
    if( o2 == null )
      return -1;

    // Only parent presence is compared, so orders without a parent come before child orders.
    if( o1.getParent() != null && o2.getParent() == null )
      return 1;
    if( o1.getParent() == null && o2.getParent() != null )
      return -1;

    return 0;
  }
}
