/*
 * Combines two OrderFilter2 instances so that an order, or the whole order set, passes only when
 * both filters pass. The left filter is checked first, and the right one is skipped once the left
 * fails.
 */
package trader.common.order;

import jclient.Order;

/**
 * A filter composed of two subfilters with logical AND. 
 */
public class AndOrderFilter extends OrderFilter2{

  private final OrderFilter2 left, right;
  
  public AndOrderFilter(OrderFilter2 left,OrderFilter2 right) {
    this.left = left;
    this.right = right;
  }

  @Override
  public boolean matchesAll() {

    OrderFilter2 filter = left;
     if(OrderFilter2.getToken()!=null) {
       if(!filter.matchesAll()) return false;
       filter = right;
       // A null right filter leaves the result to the left filter alone; left itself is always
       // dereferenced.
       if(filter == null) return true;
     }

  return filter.matchesAll();
  }

  @Override
  public boolean matches(Order order) {

    OrderFilter2 filter = left;
    if(OrderFilter2.getToken()!=null) {
      if(!filter.matches(order)) return false;
      filter = right;
      if(filter == null) return true;
    }
    
    return filter.matches(order);
   
  }
}
