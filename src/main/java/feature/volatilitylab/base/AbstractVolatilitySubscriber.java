/*
 * Base for subscribers that follow one contract's market data and volatility ticks. subscribe
 * registers this object as a contract listener and joins the contract's refresh scheduler. It then
 * lets the subclass register tick types with the contract's generic-tick registry through onTick,
 * and pushes the current instrument state once. Later record events and ticks from the contract
 * run the same two paths until destroy sets the shared destroyed flag; after that they are ignored
 * and desubscribe removes the registrations again.
 */
package feature.volatilitylab.base;

import com.ib.jolt.util.Destroyable;

import torlerel.TorleRelRegistry;

import java.util.logging.Level;

import jclient.Contract2;
import jclient.ContractChangeListener;
import jclient.ContractListener;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.AbstractRecordSubscriber;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordListener;
import jclient.record.Refreshable;
import jclient.record.Subscribable;
import jclient.record.TopMarketDataMarker;

import rallero.MarketDataListener;
import rallero.MarketDataSubscriber;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.UpdateListener;

public abstract class AbstractVolatilitySubscriber extends AbstractRecordSubscriber
  implements RecordListener, ContractChangeListener, MarketDataListener, MarketDataSubscriber, UpdateListener,
  Destroyable, Refreshable, TopMarketDataMarker, Subscribable
{
  private static final Logger LOG = LogManager.getLogger(AbstractVolatilitySubscriber.class);
  /** Generic ticks are always subscribed fresh, never served from a kept-alive cache. */
  private static final KeepAlivePreference KEEP_ALIVE = KeepAlivePreference.AS_IS;
  private final Contract2 contract;
  /**
   * Volatile so that a destroy on one thread is seen by event callbacks on other threads. Once it
   * is true, subscribe and the event handlers return early, but desubscribe still runs.
   */
  private volatile boolean destroyed;

  public Contract2 getContract() {
    return this.contract;
  }

  public InstrumentState getMarketData() {
    return this.contract.getInstrumentState();
  }

  protected int getRefreshInterval() {
    return 1;
  }

  @Override
  public boolean isActive()
  {
    // Active needs both the subclass's own data check and a ready instrument state, while enabled
    // needs only the subclass check.
    return isDataReady() && getMarketData().isReady();
  }

  @Override
  public boolean isEnabled()
  {
    return isDataReady();
  }

  @Override
  public boolean keepAliveAllowed() {
    // False for as long as KEEP_ALIVE is AS_IS, which matches the preference handed to the
    // superclass constructor.
    return KEEP_ALIVE != KeepAlivePreference.AS_IS;
  }

  protected boolean isDestroyed() {
    return this.destroyed;
  }

  public abstract boolean isDataReady();

  protected abstract void onTick(TorleRelRegistry registry);

  public AbstractVolatilitySubscriber(String name, Contract2 contract)
  {
    super(name, KEEP_ALIVE);
    this.contract = contract;
    // An unlicensed continuous-futures contract is still accepted; the logged caller trace only
    // records where such a subscriber was created.
    if (contract.isContinuousFutures() && !iserver.LicenseCheck.getInstance().isLicensed())
      LOG.error("Continuous Future gen tick used\n" + StringUtils.getCallerTrace());
  }

  @Override
  public void subscribe()
  {
    if (destroyed) return;
    LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.FINE, this, "subscribe", this.contract);

    this.contract.addListener((ContractListener) this);
    // The interval comes from getRefreshInterval, so each subclass sets its own rate: 1 here and
    // 100 in ThreeSigmaSubscriber.
    this.contract.getRefreshScheduler().add(this, getRefreshInterval());
    // The subclass registers its tick types here, and the current instrument state is then
    // delivered at once instead of waiting for the next event.
    onTick(this.contract.getGenericTicks());
    onRecordUpdate(this.contract.getInstrumentState());
  }

  @Override
  public void desubscribe() {
    LogUtils.log(ChartLogWriter.DebugArea.UPDATE, Level.FINE, this, "desubscribe", this.contract);

    // Undoes subscribe: every tick registration held by this object, the scheduler entry and the
    // contract listener.
    this.contract.getGenericTicks().unregisterAll(this);
    this.contract.getRefreshScheduler().remove(this);
    this.contract.removeListener(this);
  }

  /** A record tick re-reads the generic ticks of the contract. */
  public void onTick(RecordEvent event)
  {
    if (!destroyed) onTick(this.contract.getGenericTicks());
  }

  @Override
  public void onRecordEvent(RecordEvent event)
  {
    // A subscription, freeze or return to live data re-reads the instrument state.
    if (!destroyed) onRecordUpdate(this.contract.getInstrumentState());
  }

  @Override
  public void destroy() {
    // The flag is set before desubscribe so that events arriving during teardown are dropped.
    this.destroyed = true;
    desubscribe();
  }
}
