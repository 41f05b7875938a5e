/*
 * Uses a security-definition reply to choose between algo favorites and plain routing for an
 * order. process applies favorites only when the first returned contract's exchange matches the
 * stored exchange name, ignoring case. A different exchange, a null exchange or an error reply
 * routes the order without an algo.
 */
package trader.order;

import jclient.Order;
import jclient.SecdefCallback;

import jsecdef.SecdefResponse;

import belvalio.AlgoExchangeSettings;

final class AlgoFavoritesRouteListener implements SecdefCallback
{
  final String exchangeName;
  final Order order;
  final AlgoExchangeSettings settings;
  final CompletionCallback callback;

  AlgoFavoritesRouteListener(
      String exchangeName,
      Order order,
      AlgoExchangeSettings settings,
      CompletionCallback callback )
  {
    this.exchangeName = exchangeName;
    this.order = order;
    this.settings = settings;
    this.callback = callback;
  }

  @Override
  public void process( SecdefResponse response )
  {
    // Only the first contract in the reply is consulted; any further contracts do not affect the
    // choice.
    final String exchange = response.getContracts().get( 0 ).getExchange();
    if( exchange != null && exchange.equalsIgnoreCase( this.exchangeName ) )
      OrderActions.applyAlgoFavorites( exchangeName, order, settings, callback );
    else
      OrderActions.routeWithoutAlgo( exchangeName, order, callback );
  }

  @Override
  public void onError( String derivSecType )
  {
    OrderActions.routeWithoutAlgo( exchangeName, order, callback );
  }
}
