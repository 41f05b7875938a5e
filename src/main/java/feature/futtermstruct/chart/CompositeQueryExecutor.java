package feature.futtermstruct.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import solleza.data.PricePoint;

import ia.dependency.Callback;
import ia.dependency.QuerySource;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

/**
 * A query source that runs a {@link TickDataQuery} for each contract of the request, collects
 * the results of those sub queries and provides them to the supplied {@link Callback}.
 */
final class CompositeQueryExecutor implements QuerySource<PromoAction, Map<Contract2, PricePoint>> {

  private final TickDataQuery tickQuery;

  public CompositeQueryExecutor() {
    this.tickQuery = new TickDataQuery();
  }

  @Override
  public void destroy() {
    Destroyables.silentDestroy(tickQuery);
  }

  @Override
  public Destroyable query(final PromoAction request,
      final Callback<PromoAction, Map<Contract2, PricePoint>> callback) {
    final int count = request.getContracts().size();
    // The count starts at the number of contracts, and the aggregator answers when it reaches
    // zero. With no contracts, no sub query runs and the callback is never called.
    final AtomicInteger pending = new AtomicInteger(count);

    // which contracts had prices
    final Map<Contract2, PricePoint> succeeded = Maps.newConcurrentHashMap(count);
    final Map<Contract2, String> failed = Maps.newConcurrentHashMap();
    final Destroyables.Collector destroyables = Destroyables.newCollector();

    LogWriter.Debug(this, callback, "start query", request.getDate(), pending);

    final ContractQueryAggregator subs = new ContractQueryAggregator(this,
        callback, request, succeeded, destroyables, failed, pending);

    for (final Contract2 contract : request.getContracts()) {
      Destroyable dest = tickQuery.query(contract, subs);
      // Handles are keyed by contract so the aggregator can remove each one when it answers. The
      // returned collector cancels those still open.
      destroyables.put(contract, dest);
    }
    return destroyables;
  }
}
