/*
 * Applies algo favorites to an order once its exchange list arrives. It builds the favorite
 * attribute map from the settings for the order's contract and hands it to
 * OrderActions.updateAlgo. On completion it copies the map into the order's attribute map,
 * completes the callback with true and logs the order id with the favorites.
 */
package trader.order;

import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchanges;

import jclient.AlgoExchangesCallback;
import jclient.Order;

import belvalio.AlgoExchangeSettings;

final class AlgoFavoritesApplyListener implements AlgoExchangesCallback
{
  final AlgoExchangeSettings settings;
  final Order order;
  final CompletionCallback callback;

  AlgoFavoritesApplyListener(
      AlgoExchangeSettings settings,
      Order order,
      CompletionCallback callback )
  {
    this.settings = settings;
    this.order = order;
    this.callback = callback;
  }


  @Override
  public void onExchanges( AlgoExchanges algoExchanges )
  {
    AlgoAttributeMap algoFavorites =
      settings.getAlgoAttributeMap().build(
        order.getContract(), algoExchanges, false );

    Order o = this.order;
    Order orderCapture = order;
    CompletionCallback callbackCapture = this.callback;
    OrderActions.updateAlgo( o, algoFavorites, () -> {applyFavorites( orderCapture, algoFavorites, callbackCapture );} );
  }


  private static void applyFavorites(
      Order order,
      AlgoAttributeMap favorites,
      CompletionCallback callback )
  {
    order.getAlgoAttributeMap().apply( favorites );
    callback.complete( true );
    OrderActions.logger().info( "Algo favorites applied for order with id: {}, favorites: {}", Long.valueOf( order.getId() ), favorites );
  }
}
