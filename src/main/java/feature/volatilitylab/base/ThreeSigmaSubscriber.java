/*
 * Subscriber that turns a contract's price and volatility into an expected-move band and hands it
 * to the subclass through onSigmaBand. It registers implied and historical volatility ticks,
 * computes once at construction and schedules a delayed check two seconds later. After that,
 * record updates and notifyVolatility feed the same updateVolatility path, where a compare-and-set
 * flag keeps computations from overlapping.
 */
package feature.volatilitylab.base;

import com.ib.jolt.ref.Volatility;

import torlerel.TorleRelRegistry;
import torlerel.TorleRelType;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.AppContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;

import jutils.StringUtils;

public abstract class ThreeSigmaSubscriber extends AbstractVolatilitySubscriber
{
  private final AtomicBoolean computing = new AtomicBoolean(false);
  private final String symbol;

  public String getSymbol()
  {
    return this.symbol;
  }

  @Override
  protected int getRefreshInterval() {
    return 100;
  }

  @Override
  public boolean isDataReady() {
    // Reports that no data is ready, so the base class's isActive and isEnabled are false for this
    // subscriber.
    return false;
  }

  protected abstract void onSigmaBand(double price, Volatility vol, double lowerBound, double upperBound);

  private static final AppContext getDefaultConfig()
  {
    return AppContext.getInstance();
  }

  public ThreeSigmaSubscriber(Contract2 contract, String symbol) {
    super("ThreeSigma", contract);
    this.symbol = symbol;
    subscribe();
    // The null cast selects the RecordEvent overload, which ignores its argument and reads the
    // market data itself.
    onRecordUpdate((RecordEvent) null);
    getDefaultConfig().getExecutors().getScheduler().schedule(new DelayedVolatilityCheck(this), 2L, TimeUnit.SECONDS);
  }

  @Override
  public void onRecordUpdate(RecordEvent record)
  {
    // The last price is used first, then the close price; if neither exists, Double.MAX_VALUE is
    // passed on.
    double bid;
    InstrumentState marketData = getMarketData();
    if (marketData.hasLastPrice()) {
      bid = marketData.getLastPrice();
    } else {
      bid = marketData.hasClosePrice() ? marketData.getClosePrice() : Double.MAX_VALUE;
    }
    updateVolatility(bid, marketData.getVolatility());
  }

  @Override
  protected void onTick(TorleRelRegistry registry)
  {
    registry.registerType(TorleRelType.IMPLIED_VOLATILITY, this);
    registry.registerType(TorleRelType.HISTORICAL_VOLATILITY, this);
  }

  private void updateVolatility(double stockPrice, Volatility vol)
  {
    // A call proceeds only if it flips computing from false to true; otherwise it returns without
    // a band. The flag is cleared once the band is passed on.
    if ((!StringUtils.isValid(stockPrice)) || (!Volatility.isValid(vol)) || (isDestroyed()) || 
      (!this.computing.compareAndSet(false, true))) return;

    double expectedMove = VolatilityLabHelper.getExpectedMove(vol, Arrays.asList(new String[] { this.symbol }));
    // For price-based volatility the move is an absolute amount; otherwise it is a fraction of the
    // price. Price 100 with a move of 0.05 gives a band of 95 to 105, while a price-based move of
    // 2 gives 98 to 102.
    double expectedStockPrice = vol.isPriceBased() ? 1.0D : stockPrice;

    onSigmaBand(stockPrice, vol, stockPrice - expectedStockPrice * expectedMove, stockPrice + expectedStockPrice * expectedMove);
    this.computing.set(false);
  }

  /**
   * Package-level entry into the private updateVolatility, subject to the same validity, destroyed
   * and concurrency checks.
   */
  static void notifyVolatility(ThreeSigmaSubscriber subscriber, double stockPrice, Volatility vol)
  {
    subscriber.updateVolatility(stockPrice, vol);
  }
}
