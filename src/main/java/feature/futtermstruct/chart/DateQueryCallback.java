/*
 * Handles the result of one date's price query for the term structure chart. On reply it keeps
 * only the requested contracts, adds the date to the pending dates unless a realtime price is
 * present, and hands the prices to the series before refreshing the chart. On failure it adds the
 * date to the pending dates. Once the shared collector is destroyed, both paths do nothing.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import solleza.data.PricePoint;

import ia.dependency.Callback;

import java.util.Map;
import java.util.Set;

import jclient.Contract2;

/** Callback for the query of one date; keeps only the requested contracts and hands them on. */
class DateQueryCallback implements Callback<CustomDate, Map<Contract2, PricePoint>> {

  final Destroyables.Collector collector;
  final Set contracts;
  final CustomDate date;
  final TermStructureSeries resultHandler;
  final TermStructureChartPresenter owner;

  DateQueryCallback(final TermStructureChartPresenter owner,
      final Destroyables.Collector collector, final Set contracts,
      final CustomDate date, final TermStructureSeries resultHandler) {
    this.owner = owner;
    this.collector = collector;
    this.contracts = contracts;
    this.date = date;
    this.resultHandler = resultHandler;
  }

  @Override
  public void onReply(final CustomDate item, final Map<Contract2, PricePoint> map) {
    // Answers that arrive after the collector is destroyed are dropped, so a discarded request
    // cannot alter the chart.
    if (collector.isDestroyed()) {
      return;
    }

    // The copy is filtered, so retainAll leaves the map received from the query untouched.
    final Map<Contract2, PricePoint> filtered = Maps.newHashMap(map);
    filtered.keySet().retainAll(contracts);
    LogWriter.Debug(owner, "query replied", date, item, map.size(), filtered.size());
    // A date whose filtered prices include a realtime one leaves the pending dates; any other
    // date, including one with no prices, is added to them.
    if (TermStructureChartPresenter.hasRealtimePrice(filtered.values())) {
      TermStructureChartPresenter.getPendingDates(owner).remove(item);
    } else {
      TermStructureChartPresenter.getPendingDates(owner).add(item);
    }

    // Runs after the pending dates are updated, and the series is filled before refreshChart
    // redraws it.
    TermStructureChartPresenter.showNoData(owner);
    resultHandler.addToSeries(date, filtered);
    TermStructureChartPresenter.refreshChart(owner);
  }

  @Override
  public void onFailure(final CustomDate item, final String reason) {
    if (collector.isDestroyed()) {
      return;
    }

    LogWriter.Info(owner, "query failed", date, item, reason);
    TermStructureChartPresenter.getPendingDates(owner).add(item);
    TermStructureChartPresenter.showNoData(owner);
  }
}
