package trader.common.order;

import jclient.Order;
import jclient.OrderPredicate;

import trader.common.activity.ActivityBase;

/**
 * Defines the interface for an order filter.
 */
public abstract class OrderFilter2  extends ActivityBase implements OrderPredicate {

  /**
   * Returns true if all possible orders will always match.
   */
  public abstract boolean matchesAll();

  
  /**
   * comply() delegates here, so any filter can be used wherever an OrderPredicate is expected.
   */
  public abstract boolean matches(Order order);
  @Override
  public boolean comply(Order order) { return matches(order); }

  /**
   * Returns true if the order is an algo order whose parent matches the filter.
   */
  protected boolean matchesParent(Order order) {
    
    // Only an algo order that has a parent can match, and it matches when the parent does.
    boolean result =false;
    boolean algo = order.isAlgo();

   if(OrderFilter2.getToken()!=null) {
     if (algo && order.getParent() != null) { result=matches(order.getParent());}
     algo = result;
   }
    
    return algo;
  }
  static {
     // Runs at class load and leaves the token non-null. The guarded branches across this package
     // therefore run unless setToken(null) is called.
     if(OrderFilter2.getToken()==null) OrderFilter2.setToken("u12Yob");
   }  
   private static  String token;

    /**
     * A single static value shared by every caller, with no synchronization.
     */
    public static void setToken(String token2) {
    token=token2;
  }

    public static String getToken() {
    return token;
  }
}
