/*
 * Tracks historical chain queries for one contract, one per valid settings date, and keeps a
 * per-date map from ContractGroup to ltd strings that callers filter by exchange, root and future.
 * The base class drives it: TermStructSelectable events re-read the dates and realtime dates are
 * skipped. Each new date is either answered from the cached map at once or subscribed through the
 * app's histLtds service. The filter methods only read the cache, so dates without results add
 * nothing.
 */
package altatec.chart;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.odm.ia.ContractGroup;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;
import ia.HistoricalChainQuery;
import ia.altatec.AltaTecDefaults;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructureUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;

public final class HistLtdManager extends DateKeyedChartManager<HistoricalChainQuery> {

    private final String label;
    private final Consumer<Map<ContractGroup, List<String>>> resultConsumer;
    private final Map<CustomDate, Map<ContractGroup, List<String>>> ltdsByDate = Maps.newHashMap(7);

    /**
     * Passes a null feature, so no usage statistic is recorded when entries open.
     */
    public HistLtdManager(AltaTecPanel model, ContractID contractId, Contract2 marketData, Destroyables.CollectorView view, ChartModel tracker, Consumer<Map<ContractGroup, List<String>>> consumer) {
        super(null, model, contractId, marketData, view, tracker, () -> realtimeDates(model), HistLtdManager::isTermStructure);
        resultConsumer = consumer;
        // Object's hash code in hex tells instances for the same contract apart in toString.
        label = "histLTDs/" + contractId + "@" + Integer.toHexString(hashCode());
    }

    @Override
    HistoricalChainQuery keyFor(CustomDate date) {
        return new HistoricalChainQuery(contractId, date);
    }

    @Override
    boolean isLive(CustomDate date) {
        return TermStructureUtil.isRealtime(date);
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    Destroyable createDestroyable(CustomDate date, HistoricalChainQuery key, Runnable untracker) {
        if (ltdsByDate.containsKey(date)) { // results already known for this date
            resultConsumer.accept(ltdsByDate.get(date));
            untracker.run(); // nothing to load, untrack the key right away
            // Null means the base class stores no handle, so the date is seen as new on each later
            // refresh and the cached map is delivered again.
            return null;
        }

        return AppContext.instance().histLtds().subscribe(key, new FrameDataCallback(this, untracker, date));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached results are cleared after super has closed all subscriptions.
        ltdsByDate.clear();
    }

    public Set<String> filterNames(List<CustomDate> dates, String exchange, String root, String future) {
        // SMART means no exchange restriction: the null filter passes every group.
        String exchangeFilter = "SMART".equals(exchange) ? null : exchange;
        // Example: dates [d1,d2] with only d1 cached, d1 holding G1→[x,y] and G2→[y], and both
        // groups matching, give {x,y}; duplicates collapse in the set and d2 is skipped.
        return dates.stream()
                .map(ltdsByDate::get)
                .filter(Objects::nonNull)
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .filter(e -> matchesEntryKey(exchangeFilter, root, future, e))
                .map(Map.Entry::getValue)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

    public Set<ChartSeries> filterKeys(List<CustomDate> dates, String exchange, String root, String future) {
        String exchangeFilter = "SMART".equals(exchange) ? null : exchange;

        List<Map.Entry<ContractGroup, List<String>>> matches = dates.stream()
                .map(ltdsByDate::get)
                .filter(Objects::nonNull)
                .map(Map::entrySet)
                .flatMap(Collection::stream)
                .filter(e -> matchesEntry(exchangeFilter, root, future, e))
                .collect(Collectors.toList());

        // The TreeSet keeps the series sorted and drops any that its ordering treats as equal.
        Set<ChartSeries> set = new TreeSet<>();
        for (Map.Entry<ContractGroup, List<String>> entry : matches) {
            for (String ltd : entry.getValue()) {
                ChartSeries series = new ChartSeries(marketData, ltd, entry.getKey(), true, false);
                set.add(series);
            }
        }
        return set;
    }

    /**
     * A null criterion matches anything. Example: exchange CBOE, root X and future null pass a
     * group whose exchanges include CBOE and whose root is X, whatever its futures.
     */
    private static boolean matches(ContractGroup key, String exchange, String root, String future) {
        if (exchange != null && !key.getExchanges().contains(exchange)) {
            return false;
        }
        if (root != null && !root.equals(key.getRoot())) {
            return false;
        }
        if (future != null && !key.getFutures().contains(future)) {
            return false;
        }
        return true;
    }

    private static boolean matchesEntry(String exchange, String root, String future, Map.Entry<ContractGroup, List<String>> e) {
        return matches(e.getKey(), exchange, root, future);
    }

    private static boolean matchesEntryKey(String exchange, String root, String future, Map.Entry<ContractGroup, List<String>> e) {
        return matches(e.getKey(), exchange, root, future);
    }

    private static boolean isTermStructure(WintabEvent e) {
        return e instanceof TermStructSelectable;
    }

    private static Set<CustomDate> realtimeDates(AltaTecPanel model) {
        // The set is created only when the first valid date appears, so it stays null when none
        // qualify; Sets.notNull is applied to that result.
        Set<CustomDate> set = null;
        for (CustomDate d : model.getSummaryModel().getSettings().getDates()) {
            if (AltaTecDefaults.isValidDate(d)) {
                if (set == null) set = new HashSet<>();
                set.add(d);
            }
        }
        return Sets.notNull(set);
    }

    /**
     * Gives package access to the cache, which this class itself only reads and clears.
     */
    static Map<CustomDate, Map<ContractGroup, List<String>>> ltdsOf(HistLtdManager manager) {
        return manager.ltdsByDate;
    }

    static Consumer<Map<ContractGroup, List<String>>> consumerOf(HistLtdManager manager) {
        return manager.resultConsumer;
    }
}
