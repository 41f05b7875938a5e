/*
 * Waits for a security-definition reply and then applies algo favorites for the stored exchange,
 * order and settings, whatever the outcome. Both process and onError make the same
 * OrderActions.applyAlgoFavorites call, so a failed lookup still goes ahead, and the reply's
 * contents are never read.
 */
package trader.order;

import jclient.Order;
import jclient.SecdefCallback;

import jsecdef.SecdefResponse;

import belvalio.AlgoExchangeSettings;

final class AlgoFavoritesFallbackListener implements SecdefCallback
{
  final String exchangeName;
  final Order order;
  final AlgoExchangeSettings settings;
  final CompletionCallback callback;

  AlgoFavoritesFallbackListener(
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
    OrderActions.applyAlgoFavorites( exchangeName, order, settings, callback );
  }

  @Override
  public void onError( String response )
  {
    OrderActions.applyAlgoFavorites( exchangeName, order, settings, callback );
  }
}
