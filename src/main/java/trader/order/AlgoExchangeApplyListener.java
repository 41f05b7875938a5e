/*
 * Handles the algo exchange list that arrives for an order. It looks up the security-type info for
 * the order's contract, and if no exchange list came back or the type is empty or not
 * algo-capable, it routes the order without an algo. Otherwise it may set the destination, builds
 * the favorite algo attributes and fills in a default strategy. It then passes applyFavorites to
 * OrderActions.updateAlgo as the completion step, and that step ends by completing the callback
 * with true.
 */
package trader.order;

import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchanges;

import jclient.AlgoExchangesCallback;
import jclient.Contract2;
import jclient.Order;

import syvivio.IbTypes;

import belvalio.AlgoExchangeSettings;
import belvalio.OrderDefault;

import veldaren.AlgoSelection;

final class AlgoExchangeApplyListener implements AlgoExchangesCallback
{
  final Order order;
  final String symbol;
  final AlgoExchangeSettings settings;
  final CompletionCallback callback;
  final String exchangeName;


  AlgoExchangeApplyListener(
      Order order,
      String symbol,
      AlgoExchangeSettings settings,
      CompletionCallback callback,
      String exchangeName )
  {
    this.order = order;
    this.symbol = symbol;
    this.settings = settings;
    this.callback = callback;
    this.exchangeName = exchangeName;
  }

  @Override
  public void onExchanges( AlgoExchanges algoExchanges )
  {
    Contract2 ctx = order.getContract();
    // The lookup is keyed on the contract's security type, this listener's symbol and the
    // contract's primary exchange.
    IbTypes types = OrderActions.getClient().getSecTypeRegistry()
      .getCache().lookup( ctx.getSecType(), symbol, ctx.getPrimaryExchange() );

    // Each of these three cases ends here through routeWithoutAlgo, so nothing below runs and
    // finishing the callback is left to that call.
    if( algoExchanges == null
      || types.isEmptyTypes()
      || !types.isAlgo()
    )
    {
      OrderActions.routeWithoutAlgo( exchangeName, order, callback );
      return;
    }


    // The chosen exchange becomes the destination only if the contract lists it among its valid exchanges.
    if( order.getContract().getValidExchanges().contains( exchangeName ) )
      order.setDestination( exchangeName );

    AlgoAttributeMap algoFavorites =
      settings.getAlgoAttributeMap().build(
        order.getContract(), algoExchanges, true );
    applyOrderDefaults( algoFavorites, order.getOrderDefault() );
    Order o = this.order;
    Order orderCapture = order;
    CompletionCallback callbackCapture = this.callback;
    // The order and callback are copied into locals so the lambda still holds them when updateAlgo
    // runs it later.
    OrderActions.updateAlgo( o, algoFavorites, () -> {applyFavorites( orderCapture, algoFavorites, callbackCapture );} );
  }

  private void applyOrderDefaults( AlgoAttributeMap map, OrderDefault defaults )
  {
    // The strategy is set only when the built map left it unset, so a strategy already in the map
    // is kept.
    if( map.isStrategyUnset() )
      map.setStrategy( AlgoSelection.fromDefault(
        defaults.getAlgoStrategy() ) );
  }

  private static void applyFavorites( Order order, AlgoAttributeMap favorites, CompletionCallback callback )
  {
    // For an order not yet submitted, the map's parameters are cleared before the map is applied
    // to the order's algo params; a submitted order receives them as built.
    if( !order.isSubmitted() )
      favorites.clearParams();
    order.getAlgoParams().apply( favorites );
    callback.complete( true );
  }
}
