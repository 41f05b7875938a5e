/*
 * Subscribes to historical mark-price option frames for one option series and turns each reply
 * into per-strike volatilities. handleFrames stores the reply as the snapshot and calls refresh.
 * refresh takes a put and call frame pair for the first listed expiry and hands both fits to
 * frameConsumer. It then works out a forward price per side, finds the nearest out-of-the-money
 * strike on each side, and builds a strike window from the StrikeSetting. Strikes inside the
 * window are published and all others are cleared. subscribe, desubscribe and destroy manage the
 * chart registration, the subscription handle and the snapshot.
 */
package altatec.chart;

import com.ib.jolt.ref.IvSurfaceFit;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Lists;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame.Response.PutCallFrames;

import feature.derivatives.Limits;

import ia.AppContext;
import app.portfolio.IAUsageStatistics.IaFeature;
import ia.Refreshable;
import ia.altatec.StrikeSetting;
import ia.altatec.model.ModelSnapshot;
import ia.altatec.model.AltaTecPanel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import jclient.record.Subscribable;

import jfix.OptionRight;

/**
 * Listen to options historical mark price data and publish the strike volatilities.
 *
 */
public class HistoricalMarkPriceVolSubscriber extends AbstractFramesCallback implements Subscribable, Destroyable, Refreshable {

  /**
   * Registered with 10 on subscribe, and removed on desubscribe, on destroy and at the start of
   * every handleFrames call.
   */
  private final ChartModel chartModel;
  protected final OptionSeriesKey underlying;
  /**
   * Receives each quote with its volatility when the quote is selected, and with null when it is
   * not.
   */
  private final BiConsumer<StrikeQuote, Volatility> volatilityConsumer;
  /**
   * Gets the call fit and then the put fit on every refresh that finds a frame pair.
   */
  private final BiConsumer<OptionRight, IvSurfaceFit> frameConsumer;
  /**
   * Gets the snapshot's expiry after each publish-and-clear pass.
   */
  private final Consumer<Expiry> resultConsumer;
  protected final AltaTecPanel model;

  /**
   * Parsed once from the first listed expiry, and null if that fails. It is the end date for the
   * sigma windows.
   */
  private final Expiry expiry;
  private final Supplier<StrikeSetting> strikeSettingSupplier;
  /**
   * Asked separately for each side whose forward price is NaN.
   */
  private final DoubleSupplier fallbackPriceSupplier;
  /**
   * Applied both to the closest-strike candidates and to the final selection.
   */
  private final Predicate<StrikeQuote> strikeFilter;

  /**
   * Once set, this is never cleared. subscribe, refresh and handleFrames all stop early when
   * it is true.
   */
  private volatile boolean destroyed = false;

  /**
   * Holds the latest frames received. It is null until the first reply after subscribe, and it is
   * reset by desubscribe and destroy, so refresh does nothing in between.
   */
  private OptionChainFrames snapshot = null;
  /**
   * Taken from AppContext at construction. destroy unsubscribes through it and then sets it to
   * null.
   */
  private SubscriptionHandle handle;
  /**
   * Returned by buildStrikeFilter when no window applies.
   */
  private static final Predicate<StrikeQuote> ACCEPT_ALL = s -> true;

  public HistoricalMarkPriceVolSubscriber(ChartModel chartModel, OptionSeriesKey option, BiConsumer<StrikeQuote, Volatility> volatilityConsumer,
      BiConsumer<OptionRight, IvSurfaceFit> frameConsumer,
      Supplier<StrikeSetting> strikeSettingSupplier, DoubleSupplier fallbackPriceSupplier,
      Predicate<StrikeQuote> strikeFilter,
      AltaTecPanel model,
      Consumer<Expiry> updateResultConsumer) {
    super();
    this.chartModel = chartModel;
    this.underlying = option;
    this.volatilityConsumer = volatilityConsumer;
    this.handle = AppContext.instance().getSubscriptionHandle();
    this.frameConsumer = frameConsumer;
    this.model = model;
    this.resultConsumer = updateResultConsumer;
    this.strikeSettingSupplier = strikeSettingSupplier;
    this.strikeFilter = strikeFilter;
    this.fallbackPriceSupplier = fallbackPriceSupplier;
    // An unparsable first expiry is only logged here, which leaves expiry null.
    this.expiry = parseExpiry(underlying.getExpiries().get(0));
  }

  @Override
  public void subscribe() {
    if (this.destroyed) {
      LogWriter.Warn(this, "Destoryed subscriber can't subscribe");
      return;
    }
    AppContext.instance().getUsageStatistics().record(IaFeature.OPT_MOD_VIEW_HISTORICAL_MARK_PRICE_IV);
    // Clearing the snapshot keeps refresh from publishing frames from an earlier subscription
    // before the new reply arrives.
    this.snapshot = null;
    chartModel.add(this, 10);
    handle.subscribe(underlying, this);
  }

  @Override
  public void desubscribe() {
    // Unlike destroy, this leaves destroyed false, so subscribe can run again.
    chartModel.remove(this);
    handle.unsubscribe(this);
    this.snapshot = null;
  }

  @Override
  public void destroy() {
    chartModel.remove(this);
    this.destroyed = true;
    if (handle != null) {
      handle.unsubscribe(this);
      handle = null;
    }
    this.snapshot = null;
  }

  @Override
  public void refresh() {
    if (destroyed) {
      return;
    }
    // The snapshot is read once into a local, so the whole pass works on one set of frames even if
    // the field is reset in the meantime.
    OptionChainFrames currentState = this.snapshot;
    ModelSnapshot active = model.getActiveState();
    if (currentState == null || active == null) {
      return;
    }
    Expiry iexpiry;
    try {
      // The first expiry is parsed again on every pass. If parsing fails, the error is logged and
      // nothing is published.
      iexpiry = new Expiry(this.underlying.getExpiries().get(0));
    } catch (IllegalArgumentException ex) {
      LogWriter.Error(this, ex);
      return;
    }
    // Each frame-map value maps Expiry to a put and call pair. The active state's filter picks
    // which ContractGroups count, and findAny takes the pair from any one of them that has this
    // expiry.
    Predicate<Map.Entry<ContractGroup, ?>> strikeFilter = active.getFrameFilter();
    PutCallFrames frame = currentState.getFrameMap().entrySet().stream().filter(strikeFilter).map(Map.Entry::getValue)
        .map(t -> framesForExpiry(iexpiry, t))
        .filter(Objects::nonNull).findAny().orElse(null);
    // With no pair found, nothing is cleared, published or reported.
    if (frame != null) {
      double callForwardPrice = Double.NaN;
      double putForwardPrice = Double.NaN;
      if (frame != null) {
        this.frameConsumer.accept(OptionRight.CALL, frame.getCall());
        this.frameConsumer.accept(OptionRight.PUT, frame.getPut());
        callForwardPrice = frame.getCall().getForwardPrice();
        putForwardPrice = frame.getPut().getForwardPrice();
      }
      // Each side falls back on its own. For example, a call forward of 101.5 with a NaN put
      // forward keeps 101.5 for calls and takes the put forward from the supplier.
      if (Double.isNaN(putForwardPrice)) {
        putForwardPrice = this.fallbackPriceSupplier.getAsDouble();
      }
      if (Double.isNaN(callForwardPrice)) {
        callForwardPrice = this.fallbackPriceSupplier.getAsDouble();
      }
      // Either result is null when no strike on that side qualifies.
      StrikeQuote putCloseStrike = findClosestStrike(currentState, putForwardPrice, OptionRight.PUT, this.strikeFilter);
      StrikeQuote callCloseStrike = findClosestStrike(currentState, callForwardPrice, OptionRight.CALL, this.strikeFilter);
      // A quote is selected only if it passes strikeFilter and lies in the window. For example,
      // with strikes 90, 95, 100 and 105 and a window of 94 to 106, the pass publishes 95, 100 and
      // 105 and clears 90.
      Predicate<StrikeQuote> selectedStrikes = this.strikeFilter
          .and(buildStrikeFilter(strikeSettingSupplier.get(), putForwardPrice, putCloseStrike, callForwardPrice,
              callCloseStrike));
      // partitioningBy always yields both keys, so every quote is either cleared or published, and
      // clearing happens first.
      Map<Boolean, List<StrikeQuote>> map = currentState.getFrames().stream()
          .collect(Collectors.partitioningBy(selectedStrikes));
      Lists.notNull(map.get(Boolean.FALSE)).stream().forEach(this::clearVolatility);
      Lists.notNull(map.get(Boolean.TRUE)).stream().forEach(this::publishVolatility);
      this.resultConsumer.accept(currentState.getExpiry());
    }
  }

  @Override
  public void handleFrames(OptionSeriesKey description, OptionChainFrames data) {
    // This runs before the destroyed and series checks, so the registration made by subscribe is
    // dropped even when the reply is ignored.
    this.chartModel.remove(this);
    if (this.destroyed) {
      return;
    }
    // A reply for a different series leaves the snapshot unchanged.
    if (this.destroyed || !this.underlying.equals(description)) {
      return;
    }
    this.snapshot = data;
    this.refresh();
  }

  /**
   * Keeps the quotes that pass the filter, have the given right and lie beyond the forward, then
   * reduces them pairwise to the one nearest the forward. For example, calls at 100, 105 and 110
   * with a forward of 102 give 105, because 100 is not above the forward. Returns null when no
   * quote qualifies.
   */
  private static StrikeQuote findClosestStrike(OptionChainFrames data, double fwdPrice, OptionRight right,
      Predicate<StrikeQuote> outOfChartsFilter) {
    return data.getFrames().stream().filter(outOfChartsFilter)
        .filter(s -> matchesStrikeRight(right, fwdPrice, s))
        .collect(Collectors.reducing((q1, q2) -> {
          return closerStrike(fwdPrice, q1, q2);
        })).orElse(null);
  }

  /**
   * Calls count when the strike is above the forward and puts when it is below. A strike equal to
   * the forward, or any other right, does not count.
   */
  private static boolean isBeyondStrike(StrikeQuote quote, double fwdPrice) {
    switch (quote.getRight()) {
    case CALL:
      return quote.getStrike() > fwdPrice;
    case PUT:
      return quote.getStrike() < fwdPrice;
    default:
      return false;
    }
  }

  @SuppressWarnings("unchecked")
  private Predicate<StrikeQuote> buildStrikeFilter(StrikeSetting strikeSetting, double putFwdPrice,
      StrikeQuote closePutStrike,
      double callFwdPrice, StrikeQuote closeCallStrike) {
    Limits range = null;
    // range stays null when CUSTOM has an empty list or the type has no case here, and then every
    // strike passes.
    switch (strikeSetting.getStrikeType()) {
    // The window is built by Limits.combine from the percent ranges around the put forward and the
    // call forward.
    case PERCENT_RANGE:
      range = Limits.combine(StrikeSelector.percentRange(putFwdPrice, strikeSetting.getPercent()),
          StrikeSelector.percentRange(callFwdPrice, strikeSetting.getPercent()));
      break;
    case CUSTOM:
      Collection<Double> selectedStrikes = strikeSetting.getCustomStrikes();
      if (!selectedStrikes.isEmpty()) {
        // The window runs from the lowest to the highest custom strike. For example, 95, 110 and
        // 100 give Limits(95, 110).
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double strike : selectedStrikes) {
          min = Math.min(strike, min);
          max = Math.max(strike, max);
        }
        range = new Limits(min, max);
      }
      break;
    case SIGMAS:
      // Years from the series date to the expiry parsed at construction, counted in whole days.
      double years = Expiry.getYearsTillExpiryWithIntegerDays(new Expiry(this.underlying.getDate().getDate()),
          this.expiry);
      int sigmas = strikeSetting.getSigmas();
      range = Limits.combine(buildSigmaRange(years, sigmas, putFwdPrice, closePutStrike),
          buildSigmaRange(years, sigmas, callFwdPrice, closeCallStrike));
      break;
    // RELATIVE builds the same sigma window as SIGMAS.
    case RELATIVE:
      years = Expiry.getYearsTillExpiryWithIntegerDays(new Expiry(this.underlying.getDate().getDate()),
          this.expiry);
      sigmas = strikeSetting.getSigmas();
      range = Limits.combine(buildSigmaRange(years, sigmas, putFwdPrice, closePutStrike),
          buildSigmaRange(years, sigmas, callFwdPrice, closeCallStrike));
      break;
    }
    // Copied into a final local so the lambda can capture it.
    final Limits bound = range;
    return range == null ? ACCEPT_ALL : (s -> rangeContains(bound, s));
  }

  /**
   * Returns null when that side has no closest strike. Otherwise it uses the forward, that strike
   * and its volatility, with a label made from the series and the strike.
   */
  private Limits buildSigmaRange(double years, int sigmas, double fwdPrice, StrikeQuote closeStrike) {
    if (closeStrike == null) {
      return null;
    }
    return StrikeSelector.computeSigmaRange(fwdPrice, closeStrike.getStrike(), sigmas, closeStrike.getVolatility(), years,
        this.underlying.toString() + "#" + closeStrike);
  }

  /**
   * Logs the error and returns null rather than throwing, so construction goes on.
   */
  private static Expiry parseExpiry(String expiry) {
    try {
      return new Expiry(expiry);
    } catch (IllegalArgumentException e) {
      LogWriter.Error(HistoricalMarkPriceVolSubscriber.class, e);
      return null;
    }
  }

  @Override
  public String toString() {
    return "HistoricalMarkPriceVolSubscriber/" + this.underlying;
  }

  private static boolean rangeContains(Limits bound, StrikeQuote q) {
    return bound.contains(q.getStrike());
  }

  /**
   * On equal distance the second quote wins, so a tie goes to the later quote in the reduction.
   */
  private static StrikeQuote closerStrike(final double fwdPrice, StrikeQuote q1, StrikeQuote q2) {
    return Math.abs(q1.getStrike() - fwdPrice) < Math.abs(q2.getStrike() - fwdPrice) ? q1 : q2;
  }

  private static boolean matchesStrikeRight(OptionRight right, double fwdPrice, StrikeQuote s) {
    return s.getRight() == right && isBeyondStrike(s, fwdPrice);
  }

  private void publishVolatility(StrikeQuote quote) {
    this.volatilityConsumer.accept(quote, quote.getVolatility());
  }

  private void clearVolatility(StrikeQuote quote) {
    this.volatilityConsumer.accept(quote, null);
  }

  /**
   * Returns null when the group has no frames for this expiry, and refresh filters those out.
   */
  private static PutCallFrames framesForExpiry(Expiry expiry, Map<Expiry, PutCallFrames> t) {
    return t.get(expiry);
  }
}
