/*
 * Loads a contract's tick history through a TimeSeriesClient and converts it into prices keyed by
 * time in milliseconds. startQuery passes the contract to the client together with a
 * TickQueryCallback, which turns the result into this query's reply or failure. The client builds
 * its requests with the shared static TickQueryFactory. watch keeps the query handle in this
 * instance's collector, so watched contracts stay queried until destroy. destroy tears down the
 * collector, disposes of the client and then runs the base class destroy.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.FutTermConfig;
import feature.volatilitylab.hmdsquery.TimeSeriesClient;

import solleza.DateUtils;
import solleza.QueryType;
import solleza.data.PricePoint;
import solleza.settings.DisplaySetting;
import solleza.settings.HowToShow;
import solleza.xml.Event;
import solleza.xml.Query;
import solleza.xml.ResultSetTick;
import solleza.xml.Tick;

import ia.dependency.DependencyQuery;

import java.util.ArrayList;
import java.util.NavigableMap;
import java.util.TimeZone;

import jclient.Contract2;

import jfix.FixUtils;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

/**
 * A {@link DependencyQuery} that loads the tick history of a {@link Contract2}
 * as prices keyed by time.
 */
final class TickDataQuery
    extends DependencyQuery<Contract2, NavigableMap<Long, PricePoint>> {

  private final Destroyables.Collector collector = Destroyables.newCollector();

  private final TimeSeriesClient<Contract2, ResultSetTick> tickClient;

  private static final Transformer2<Contract2, Query> queryBuilder = new TickQueryFactory();

  TickDataQuery() {
    tickClient = new TimeSeriesClient<>(ResultSetTick.class,
        queryBuilder,
        QueryType.STATIC,
        ResultSetTick.TICK_TYPE,
        Long.MAX_VALUE);
  }

  @Override
  protected Destroyables.CollectorView collector() {
    return collector;
  }

  @Override
  public void destroy() {
    LogWriter.Debug(this, "destroy");
    collector.destroy();
    // The collector is destroyed first, so any result the client still delivers is dropped by
    // TickQueryCallback's isDestroyed check.
    tickClient.dispose();
    super.destroy();
  }

  /**
   * Queries the tick history of the contract and keeps watching it: the callback hears the prices
   * (and their updates) until this query is destroyed.
   */
  void watch(final Contract2 contract, final ia.dependency.Callback<Contract2, NavigableMap<Long, PricePoint>> callback) {
    // Unlike a plain query, whose handle the caller owns, the handle is kept here and released
    // only by destroy.
    collector.add(query(contract, callback));
  }

  @Override
  protected String name() {
    return toString();
  }

  @Override
  protected Destroyable startQuery(final Contract2 item) {
    LogWriter.Debug(this, "query", item);
    return tickClient.request(item, new TickQueryCallback(this, item));
  }

  private static Query buildQuery(final Contract2 contract) {
    // Asks for up-to-date tick data with no regular-hours restriction, and uses the first eight
    // characters of the current date-time string as the end date.
    final Query query = new Query();
    query.setConid(String.valueOf(
        contract.getConid()));
    query.setSymbol(FixUtils.formatSymbol(contract.getSymbol(), contract.getSecType()));
    query.setExchange(contract.getExchange());
    query.setCurrency(contract.getCurrency());
    query.setSecType(contract.getSecType());
    query.setMultiplier(contract.getMultiplier());
    query.setDataType("TickData");
    query.setBarSizeLabel(FutTermConfig.TICK_BAR_SIZE.getLabel());
    query.setBarSize(FutTermConfig.TICK_BAR_SIZE);
    query.setRegularHoursOnly(false);
    FutTermConfig.TICK_DURATION.applyTo(0L, query);
    query.setEndDate(
        new CalendarDate().toDateTimeString().substring(0, 8));
    query.setKeepUpToDate(String.valueOf(true));
    query.setOption(DisplaySetting.LOCAL_TIME, true, true);
    return query;
  }

  /** Extract data points from a result data structure */
  private static NavigableMap<Long, PricePoint> ticksToPrices(
      final ResultSetTick data) {
    final HowToShow show = data.getHowToShow();
    final TimeZone zone = data.getTimeZone();
    final NavigableMap<Long, PricePoint> prices = Maps.newTreeMap();

    // Iterates over a copy of the events list and keeps only Tick events with a valid price.
    for (Event event: new ArrayList<>(data.getEvents())) {
      if (event instanceof Tick) {
        final Tick tick = (Tick) event;
        final double price = tick.getPrice();
        if (StringUtils.isValid(price)) {
          final long time = DateUtils.toMillis(show, zone, tick.getTime());
          final PricePoint priceObj = PricePoint.builder(price).time(time).build();
          // Ticks that convert to the same millisecond overwrite each other, so the later one in
          // event order wins.
          prices.put(time, priceObj);
        }
      }
    }
    return prices;
  }

  /**
   * The static accessors give TickQueryCallback access to the private collector and converter.
   */
  static Destroyables.Collector collectorOf(TickDataQuery owner) {
    return owner.collector;
  }

  static NavigableMap convertTicks(ResultSetTick data) {
    return ticksToPrices(data);
  }

  static Query createQuery(Contract2 contract) {
    return buildQuery(contract);
  }
}
