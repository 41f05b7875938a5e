/*
 * Collects the per-contract answers of one composite query and reports once to the outer callback.
 * Each onReply or onFailure records its outcome in the shared results or errors map, removes that
 * contract's handle from the shared destroyables collector, and then decrements the shared pending
 * counter. The call that brings the counter to zero decides the overall outcome. The maps,
 * collector and counter are created per request by CompositeQueryExecutor and passed in here.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.log.LogWriter;

import solleza.data.PricePoint;

import ia.dependency.Callback;

import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

/**
 * Callback for the per-contract {@link TickDataQuery} requests of a
 * {@link CompositeQueryExecutor}; reports to the outer callback once all have answered.
 */
class ContractQueryAggregator implements Callback<Contract2, NavigableMap<Long, PricePoint>> {

  final Callback callback;
  final PromoAction request;
  final Map results;
  final Destroyables.Collector destroyables;
  final Map errors;
  final AtomicInteger pendingCount;
  final CompositeQueryExecutor owner;

  ContractQueryAggregator(final CompositeQueryExecutor owner,
      final Callback callback, final PromoAction request, final Map results,
      final Destroyables.Collector destroyables, final Map errors,
      final AtomicInteger pendingCount) {
    this.owner = owner;
    this.callback = callback;
    this.request = request;
    this.results = results;
    this.destroyables = destroyables;
    this.errors = errors;
    this.pendingCount = pendingCount;
  }

  @Override
  public void onReply(final Contract2 contract, final NavigableMap<Long, PricePoint> item) {
    LogWriter.Debug(owner, callback, "query replied", request.getDate(), contract, item.size());

    // Keeps the ticks at or before the requested date's time (inclusive), so the last entry is the
    // latest price not after that moment; for example, ticks at 100, 200 and 300 with a date time
    // of 250 give the price at 200.
    final NavigableMap<Long, PricePoint> temp = item
        .headMap(request.getDate().getCalendarDate().getTimeInMillis(), true);
    // A contract whose ticks all lie after the date gets no entry in results and none in errors.
    if (!temp.isEmpty()) {
      final PricePoint price = temp.lastEntry().getValue();
      results.put(contract, price);
    }

    destroyables.remove(contract, true);
    finish();
  }

  @Override
  public void onFailure(final Contract2 contract, final String error) {
    LogWriter.Info(owner, callback, "query failed", request.getDate(), contract, error);

    errors.put(contract, error);
    destroyables.remove(contract, true);
    finish();
  }

  private void finish() {
    // decrementAndGet is atomic, so even when replies arrive concurrently exactly one caller sees
    // zero and reports.
    if (pendingCount.decrementAndGet() != 0) {
      return;
    }

    // The request fails only when some error exists and no contract got a price. For example, with
    // three contracts, two failed and one priced, onReply is called with one entry and the errors
    // are not passed on.
    final String cause = (String) Iterables.first(errors.values());
    if (cause != null && results.isEmpty()) {
      LogWriter.Info(owner, callback, request.getDate(), "all queries failed", cause);
      callback.onFailure(request, cause);
    } else {
      LogWriter.Debug(owner, callback, request.getDate(), "queries replied", results.size());
      callback.onReply(request,
          results);
    }
  }
}
