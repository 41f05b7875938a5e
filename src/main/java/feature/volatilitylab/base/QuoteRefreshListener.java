/*
 * Callback that asks the owning ChartPresenter to refresh one quote, using the timestamp taken at
 * creation. An error triggers the same refresh, and neither the delivered contract nor the error
 * text is used.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

import trader.common.data.DataCallback;

class QuoteRefreshListener
  implements DataCallback
{
  final Contract2 quote;
  final long timestamp;
  final ChartPresenter owner;

  QuoteRefreshListener(ChartPresenter owner, Contract2 quote, long timestamp)
  {
    this.owner = owner;
    this.quote = quote;
    this.timestamp = timestamp;
  }

  @Override
  public void onData(Contract2 param)
  {
    refresh();
  }

  @Override
  public void onError(String error)
  {
    refresh();
  }

  private void refresh()
  {
    ChartPresenter.refreshQuote(owner, quote, timestamp);
  }
}
