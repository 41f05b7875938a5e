/*
 * Releases the client's stored order settings for each pending order in a shared list when
 * disposed, then empties that list. The list is held by reference, so clearing it also empties the
 * list the caller passed in.
 */
package feature.performance.portfolio.trades;

import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixOrderState;

import twslaunch.trader.common.Disposable;

/** Releases the order settings held by pending orders. */
class OpenOrderCleaner
    implements Disposable
{

  private List<Order>    orders;
  final TestTradesTable tradesTable;

  public 
  OpenOrderCleaner( TestTradesTable thisInstance, List orders )
  {
    tradesTable = thisInstance;
    this.orders = orders;
  }

  //
  // :::: IMPLEMENTATION OF DISPOSABLE INTERFACE :::::
  //
  @Override
  public void
  destroy()
  {
    int[] stateGuard = TestTradesTable.getStateGuard();
    Iterator<Order> iterator = orders.iterator();
    while( iterator.hasNext() ) {
      Order order = iterator.next();
      if( stateGuard == null) return;
      // Orders in any state other than PENDING are left untouched.
      if( order.getState() == FixOrderState.PENDING ) {
        ClientContext.instance().orderSettings()
            .release( order.getSettingsKey() );
      }
      if( stateGuard == null) break;
    }

    orders.clear();
  }
}
