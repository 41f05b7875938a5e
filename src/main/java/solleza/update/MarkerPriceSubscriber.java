/*
 * Keeps two marker values of one instrument, a primary and a secondary, current through a chosen
 * Settings2 strategy. The constructor wraps each value factory in a MarkerValueHolder and attaches
 * both holders to the strategy. start subscribes a record listener, plus a tick listener when the
 * strategy names a tick type, then dates and loads both holders; onChange reloads them.
 * getSession, refresh and onChange share this object's monitor, so a snapshot reads both holders
 * in one consistent state. selectStrategy maps a source type and contract to one of the shared
 * strategy constants.
 */
package solleza.update;

import solleza.data.MarkerPrice;
import solleza.settings.BidAskSettings;
import solleza.settings.SourceType;

import java.util.Date;
import java.util.function.Supplier;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TickListener;
import jclient.record.RecordHandle;

import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the marker price data of an instrument up to date from its source.
 */

public class MarkerPriceSubscriber implements UpdateListener, TickListener {

  private static final Logger LOG = LogManager.getLogger(MarkerPriceSubscriber.class);

  public static final Settings2 DEFAULT_STRATEGY = new DefaultMarkerSource();
  public static final Settings2 DISABLED_STRATEGY = new DisabledMarkerSource(null);
  public static final Settings2 ACCOUNT_STRATEGY = new AverageCostSource(null);
  public static final Settings2 ACCOUNT_LIVE_STRATEGY = new PatternMatch(null);
  public static final Settings2 REALTIME_STRATEGY = new EdtTask();
  public static final Settings2 MIXED_STRATEGY = new MixedPriceSource(null);
  public static final Settings2 HISTORICAL_STRATEGY = new PortfolioObserver(null);
  public static final Settings2 HIST_VOL_SOURCE = new MarkerPriceSource(MarkerPrice.HIST_VOL, null);
  public static final Settings2 IMPL_VOL_SOURCE = new MarkerPriceSource(MarkerPrice.IMPL_VOL, null);
  public static final Settings2 FEE_RATE_SOURCE = new MarkerPriceSource(MarkerPrice.FEE_RATE, null);
  public static final Settings2 REBATE_RATE_SOURCE = new MarkerPriceSource(MarkerPrice.REBATE_RATE, null);
  /**
   * DEFAULT_STRATEGY is declared above these two, so static initialization has already built it
   * when it is passed here. Moving these lines above it would pass null.
   */
  public static final Settings2 TRADES_STRATEGY = new MarkerPriceSource(MarkerPrice.LAST, DEFAULT_STRATEGY);
  public static final Settings2 NAV_LAST_STRATEGY = new MarkerPriceSource(MarkerPrice.VALID_LAST_OTHERWISE_CLOSE, DEFAULT_STRATEGY);

  private final InstrumentState context;
  private final Settings2 source;
  private final MarkerValueHolder primaryData;
  private final MarkerValueHolder secondaryData;
  /**
   * Created once per subscriber, so unsubscribe removes the same handle that subscribe added.
   */
  private final RecordHandle listener = new OptionExerciseDataColumn(this, null);

  public MarkerPriceSubscriber(InstrumentState instrument, Settings2 source) {
    this(instrument, source, () -> createPrimaryData(instrument),
        () -> createSecondaryData(instrument));
  }

  /** A subscriber for the known contract of the id; an unknown id gives an empty instrument. */
  public MarkerPriceSubscriber(int contractId, Settings2 source) {
    this(stateOf(contractId), source);
  }

  private static InstrumentState stateOf(int contractId) {
    Contract2 contract = getEngine().getContractRegistry().byConid(contractId);
    return contract != null ? contract.getState() : new InstrumentState(Contract2.EMPTY);
  }

  /** Starts the updates and loads both values. */
  public void start() {
    subscribe();
    refresh();
  }

  public void stop() {
    unsubscribe();
  }

  /** A chart period closed: both values are dated now and loaded again. */
  public void closePeriod() {
    refresh();
  }

  private CtciSessionManager feed;

  /** The live market data of the instrument, made on first use. */
  public synchronized CtciSessionManager getFeed() {
    // The synchronized check means concurrent first callers share one feed.
    if (feed == null) {
      feed = new CtciSessionManager(context);
    }
    return feed;
  }

  /** The state of the instrument the values come from. */
  public InstrumentState getState() {
    return context;
  }

  public MarkerPriceSubscriber(InstrumentState context, Settings2 source,
      Supplier<MarkerValue> primaryFactory, Supplier<MarkerValue> secondaryFactory) {
    this.context = context;
    this.source = source;
    
    primaryData = new MarkerValueHolder(primaryFactory);
    secondaryData = new MarkerValueHolder(secondaryFactory);
    // Both holders are attached before the constructor returns, so the strategy knows them before
    // start loads them or onChange reloads them.
    source.attach(primaryData);
    source.attach(secondaryData);
  }

  /**
   * Synchronized with getSession and refresh, so a session never sees one holder reloaded and
   * the other not.
   */
  public synchronized void onChange(RecordEvent s) {
    source.reload(primaryData);
    source.reload(secondaryData);
  }
  
  public InstrumentState getContext() {
    return context;
  }

  public static ClientContext getEngine() {
    return ClientContext.getInstance();
  }

  @Override
  public final void subscribe() {
    // Synthetic instruments get no listeners. unsubscribe makes the same check, so the two calls
    // stay symmetric.
    if (context.getInstrument().isSynthetic())
      return;
    // subscribe the listener to updates on the contract
    context.addRecordListener(listener, 6);
    // subscribe to the tick type of the source
    if (source.getTickType() != null)
      context.getInstrument().getTickRegistry().addTickListener(source.getTickType(), this);
  }

  @Override
  public final void unsubscribe() {
    if (context.getInstrument().isSynthetic())
      return;
    context.removeRecordListener(listener);
    // unsubscribe from the tick type of the source
    if (source.getTickType() != null)
      context.getInstrument().getTickRegistry().removeTickListener(source.getTickType(), this);
  }
  
  public final synchronized SessionManager getSession() {
    // Each call builds a new SessionManager from the strategy's current view of both holders.
    return new SessionManager(primaryData.getValue(source), secondaryData.getValue(source));
  }

  public synchronized void refresh() {
    // Secondary is dated and loaded before primary. Each date comes from its own call to now, so
    // the two dates can differ slightly.
    source.setDate(secondaryData, new Date(CalendarDate.now().getTimeInMillis()));
    source.setDate(primaryData, new Date(CalendarDate.now().getTimeInMillis()));
    source.load(secondaryData);
    source.load(primaryData);
  }

  public static Settings2 selectStrategy(SourceType source, Contract2 contract) {
    // Checks run in a fixed order: disabled first, then the ACCOUNT constant by identity, then
    // account-live, realtime and mixed. For example, a realtime source on a contract without
    // realtime data gets DEFAULT_STRATEGY, and an ACCOUNT source on a contract without account
    // data gets DISABLED_STRATEGY.
    if (SourceType.isDisabled(source))
      return DISABLED_STRATEGY;

    if (source == BidAskSettings.ACCOUNT)
      return contract.getDetails().hasAccountData() ? ACCOUNT_STRATEGY : DISABLED_STRATEGY;

    if (source.isAccountLive())
      return contract.getDetails().hasAccountData() ? ACCOUNT_LIVE_STRATEGY : DISABLED_STRATEGY;

    if (source.isRealtime())
      return contract.hasRealtimeData() ? REALTIME_STRATEGY : DEFAULT_STRATEGY;
    if (source.isMixed()) {
      return contract.hasRealtimeData() ? MIXED_STRATEGY : DEFAULT_STRATEGY;
    }
    // A source type that matches none of the checks is logged and falls back to the default
    // strategy.
    LOG.warn("wrong source type {} for {}", source, contract);
    return DEFAULT_STRATEGY;
  }

  private static MarkerValue createPrimaryData(InstrumentState instrument) {
    return new dividendsSplitsKey(instrument);
  }

  private static MarkerValue createSecondaryData(InstrumentState instrument) {
    return new Checks(instrument);
  }
}
