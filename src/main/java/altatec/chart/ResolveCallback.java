/*
 * Receives the outcome of a resolver query for a chart's option contracts. The callback detaches
 * itself first. It gets or creates the chart's pending collector, keeps the contracts the chart's
 * series accepts, and attaches the chart logger to each. For each such contract it queues the
 * logger's removal in the collector. In historical mode the first accepted contract becomes the
 * reference and work stops there. Otherwise the accepted contracts join the chart's contract set,
 * a reference is chosen, the strike ranges are reset, and applyResolved stores the reference and
 * fires a term-structure event. On success or failure the chart is removed from the chart model.
 */
package altatec.chart;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;

import java.util.Set;
import java.util.stream.Collectors;

import ia.dependency.Callback;
import ia.altatec.model.AltaTecPanel;
import jclient.ClientContext;
import jclient.Contract2;
import nia.Query;
import nia.QueryResult;
import nia.Resolver;
import twslaunch.jutils.CollectionUtils;

class ResolveCallback implements Callback<Query, QueryResult> {
    final Resolver resolver;

    final OptionVolatilityChart chart;

    ResolveCallback(OptionVolatilityChart chart, Resolver resolver) {
        this.chart = chart;
        this.resolver = resolver;
    }

    @Override
    public void onResolved(Query query, QueryResult data) {
        try {
            // The callback is one-shot: it unregisters before doing any work, so a later result
            // for the same query does not reach it.
            resolver.removeCallback(query, this);

            var liveCollector = OptionVolatilityChart.getPendingCollector(chart);

            // The collector is created lazily and stored on the chart, so later resolves reuse it
            // and destroying it undoes every registration made here.
            if (liveCollector == null) {
                liveCollector = Destroyables.newCollector();
                OptionVolatilityChart.setPendingCollector(chart, liveCollector);
            }
            Set<Contract2> newOptions = Sets.newHashSet();

            // Final alias of the collector, used in the loop and in the destroyed check after it.
            final var localCollector = liveCollector;

            for (var cacheEntry : data.getEntries()) {
                var contract = ClientContext.instance().getContracts().get(cacheEntry);

                if (OptionVolatilityChart.getSeries(chart).acceptsContract(contract)) {
                    contract.addLogger(OptionVolatilityChart.getLogger(chart));
                    newOptions.add(contract);
                    // Pairs with the addLogger call above: destroying the collector removes the
                    // logger from every accepted contract.
                    localCollector.add(() -> bindCollector(contract));

                    // In historical mode only the first accepted contract matters; the remaining
                    // entries are skipped and newOptions is never added to the chart.
                    if (OptionVolatilityChart.isHistorical(chart)) {
                        OptionVolatilityChart.setReferenceContract(chart, contract);

                        onOptionsResolved();

                        return;
                    }
                }
            }

            // If the collector was destroyed while the entries were processed, the chart is not
            // updated; the finally block still runs.
            if (localCollector.isDestroyed())
                return;

            // Add resolved options to the set of subscribed options
            OptionVolatilityChart.getContracts(chart).addAll(newOptions);

            Set<String> names = newOptions.stream().map(ResolveCallback::applyName).
                    collect(Collectors.toSet());

            // The reference is the first element of the chart's whole contract collection, which
            // may be a contract added earlier rather than one from this result.
            OptionVolatilityChart.setReferenceContract(chart, Iterables.first(OptionVolatilityChart.getContracts(chart)));

            LogWriter.Info(chart, "resolved options", query.getDescription(), names,
                    OptionVolatilityChart.getName(chart), newOptions.size());

            // Reset the price ranges and request prices again
            OptionVolatilityChart.getTodayStrikes(chart).clearStrikeRange();
            OptionVolatilityChart.getTodayStrikes(chart).updateStrikeRange();

            // The close range is reset only when a close price is the selected choice.
            if (OptionVolatilityChart.isCloseSelected(OptionVolatilityChart.getPriceChoices(chart).getSelected())) {
                OptionVolatilityChart.getCloseStrikes(chart).clearStrikeRange();
                OptionVolatilityChart.getCloseStrikes(chart).updateStrikeRange();
            }

            onOptionsResolved();
        } finally {
            // Runs on every exit, including the historical and destroyed early returns and any
            // exception.
            OptionVolatilityChart.getChartModel(chart).remove(chart);
        }
    }

    private void onOptionsResolved() {
        CollectionUtils.run(this::applyResolved);
    }

    @Override
    public void onFailed(Query query, String error) {
        // Failure unregisters the callback, logs a warning and removes the chart from the model,
        // as on success.
        resolver.removeCallback(query, this);

        LogWriter.Warn(chart, OptionVolatilityChart.getName(chart), query, error);
        OptionVolatilityChart.getChartModel(chart).remove(chart);
    }

    private void applyResolved() {
        var fopt = OptionVolatilityChart.getReferenceContract(chart);

        // Nothing is stored or fired until a reference contract exists.
        if (Contract2.isEmpty(fopt)) {
            // no option resolved yet
            return;
        }

        var seriesKey = OptionVolatilityChart.getSeries(chart);

        // The reference contract is stored under the series key before the event fires, so
        // listeners handling the event can read it.
        OptionVolatilityChart.getDataStore(chart).store(seriesKey, fopt);

        OptionVolatilityChart.getModel(chart).fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
    }

    private static String applyName(Contract2 contract) {
        return contract.getName();
    }

    private void bindCollector(Contract2 optContract) {
      // undo the logger registration when the collector is destroyed
      optContract.removeLogger(OptionVolatilityChart.getLogger(chart));
    }
}
