/*
 * Receives the trading schedule for an outside-trading-hours order. A result is stored on the
 * order and passed to OrderActions.applyTradingHours. A failure is logged with the order's string
 * form and sets TradingHours.DEFAULT on the order without calling applyTradingHours.
 */
package trader.order;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

import jclient.Order;

import jutils.StringUtils;

final class OutsideHoursScheduleListener implements RequestCallback
{
  final Order order;

  OutsideHoursScheduleListener( Order order )
  {
    this.order = order;
  }

  @Override
  public void onFailure()
  {
    StringUtils.logError( "Unable to obtain schedule for outside trading hour order with time params:"
        + order );
    order.setTradingHours( TradingHours.DEFAULT );
  }

  @Override
  public void onResult( TradingHours response )
  {
    order.setTradingHours( response );
    OrderActions.applyTradingHours( order, response );
  }
}
