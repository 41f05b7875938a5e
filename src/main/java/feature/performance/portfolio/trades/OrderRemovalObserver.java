package feature.performance.portfolio.trades;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;
import jclient.OrderRow;

import jutils.StringUtils;

/**
 * Observer that, when an order is removed, drops the order's row
 * and schedules a follow-up task for it.
 */
class OrderRemovalObserver
    implements Observer
{
  final RowsAndOrders owner;

  OrderRemovalObserver( RowsAndOrders thisInstance ) {
    owner = thisInstance;
  }

  
  // ::::: IMPLEMENTATION OF OBSERVER INTERFACE :::::
  /** Removes the order's row when the model notifies the observer. */
  @Override
  public void
  update( Observable model,
          Object     orderObj )
  {
    // The notification argument must be an Order; any other object makes this cast throw
    // ClassCastException.
    Order          order = (Order) orderObj;
    int[]          stateGuard = TestTradesTable.getStateGuard();
    Object         removed = order;
    if( stateGuard != null) {
      // Incomplete orders keep their row, and only complete ones are taken out of the owner's row
      // map.
      if( !order.isComplete() ) return;
      removed = RowsAndOrders.getRowsByOrder( owner ).remove( order );
    }

    // follow up on the removed row with a task
    OrderRow       orderRow = (OrderRow) removed;
    
    // No task is scheduled when the map held no row for the order.
    if( orderRow != null ) {
      StringUtils.invokeLater( new OrderRemovalTask( this, order, orderRow ) );
    }
  }
}
