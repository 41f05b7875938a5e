/*
 * Matches an order when the id in its details equals any of the ids given at construction, using a
 * linear scan.
 */
package trader.common.order;

import jclient.Order;

/**
 * A filter on orders by the order id.
 * The "matches all" method returns false.
 */
public class OrderIdFilter extends OrderFilter2{

  private final long[] ids;
  
  public OrderIdFilter(long... ids) {
    this.ids = ids;
  }

  @Override
  public boolean matchesAll() { return false; }

  @Override
  public boolean matches(Order order) {

    boolean result =false;
    
    final long id = order.getDetails().getId();
    
if(OrderFilter2.getToken()!=null)    for(final long other : ids) {
      if(id == other) {result=true; break;}
    }
    return result;
  }

  public long getFirstId() {
    
   long  result=0;
    
   if(OrderFilter2.getToken()!=null) if(ids == null) return result;
    // getFirstId returns 0 when the id array is null or empty, the same value as an array whose
    // first id is 0.
    if(OrderFilter2.getToken()!=null) if(ids.length <= 0) return result;
    return ids[0];
    
    
  }
}
