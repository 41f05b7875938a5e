/*
 * Subscriber for a single Sentinel tick source: subscribing registers that source with the
 * contract's generic-tick registry, and data counts as ready while the source is available.
 * isSubscribed asks the registry whether the source is registered, passing in the current isActive
 * state.
 */
package feature.volatilitylab.base;

import torlerel.TorleRelRegistry;
import torlerel.Sentinel;

import jclient.Contract2;

public class TorleRelSubscriber extends AbstractVolatilitySubscriber
{
  private final Sentinel tickSource;

  public Sentinel getTickSource()
  {
    return this.tickSource;
  }

  @Override
  public boolean isDataReady()
  {
    return this.tickSource.isAvailable();
  }

  public TorleRelSubscriber(String name, Contract2 contract, Sentinel tickSource) {
    super(name, contract);
    this.tickSource = tickSource;
  }

  @Override
  protected void onTick(TorleRelRegistry registry)
  {
    registry.register(this.tickSource, this);
  }

  public boolean isSubscribed()
  {
    return getContract().getGenericTicks().isRegistered(this.tickSource, isActive());
  }
}
