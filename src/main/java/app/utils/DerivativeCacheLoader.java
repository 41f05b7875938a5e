/*
 * Caches an underlying's option chain, which setChains delivers in one piece, on top of
 * DerivativeCacheBase, which holds the symbol and priceKey and publishes results through the
 * setter callbacks given to the constructor. setChains stores the exercise styles, rebuilds
 * priceKey and hands the strikes and a sorted copy of the series to applyResult. The series go
 * under the TRUE key. From the first accepted setChains call on, hasAllData reports true.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables.Collector;

import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.OptionExerciseStyle;

import belvalio.SingleSelectionSetting;

/** Live option chain cache of an underlying: strikes by expiry, exercise styles and the live series */
class DerivativeCacheLoader extends DerivativeCacheBase {
    private final ContractID contractId;
    private final Contract2 underlying;
    private final ColumnFilter filter;
    private final ChartModel chartModel;
    private final boolean standalone;
    private final Map<String, OptionExerciseStyle> exerciseStyles = new HashMap<>();
    /**
     * Set only by setChains; volatile so a thread calling hasAllData sees the write.
     */
    private volatile boolean loaded;

    DerivativeCacheLoader(ContractID contractId, Contract2 underlying, ColumnFilter filter, Collector destroyables, ChartModel chartModel, String selection, Consumer<Map<Boolean, Set<ChartSeries>>> setSeries) {
        // No parent, standalone, and only the series callback: the strike, expiry, right and
        // exercise-style setters are null.
        this(null, contractId, underlying, filter, destroyables, chartModel, selection, true, null, null, null, null, setSeries);
    }

    DerivativeCacheLoader(DerivativeCacheBase parent, ContractID contractId, Contract2 underlying, ColumnFilter filter, Collector destroyables, ChartModel chartModel, String selection, boolean standalone,
            Consumer<Set<Double>> setStrikes, Consumer<SingleSelectionSetting> setExpiry, Consumer<SingleSelectionSetting> setRight, Consumer<SingleSelectionSetting> setExSt, Consumer<Map<Boolean, Set<ChartSeries>>> setSeries) {
        super(destroyables, setStrikes, setExpiry, setRight, setExSt, setSeries);
        this.parent = parent;
        this.contractId = contractId;
        this.underlying = underlying;
        this.filter = filter;
        this.chartModel = chartModel;
        this.standalone = standalone;
        resetSymbol(selection);
    }

    /** Takes the live chains: the series, strikes by expiry for each trading class and the exercise style of each class */
    void setChains(Collection<ChartSeries> series, Map<String, Map<String, NavigableSet<Double>>> strikesByClass, Map<String, OptionExerciseStyle> styles) {
        // Chains arriving after the collector is destroyed are dropped, and loaded stays false.
        if (destroyables.isDestroyed()) return;
        exerciseStyles.clear();
        exerciseStyles.putAll(styles);
        // priceKey is rebuilt from scratch, grouping class names by style: {"X": s, "Y": s} gives
        // s → {X, Y}.
        priceKey.clear();
        for (Map.Entry<String, OptionExerciseStyle> e : styles.entrySet()) {
            priceKey.computeIfAbsent(e.getValue(), k -> new java.util.HashSet<>()).add(e.getKey());
        }
        // A TreeSet without comparator orders by ChartSeries' natural ordering and keeps one of
        // any series that compare equal.
        Set<ChartSeries> live = new TreeSet<>(series);
        // Set before applyResult, so hasAllData is already true while the result is applied.
        loaded = true;
        applyResult(null, getSymbol(), Collections.emptyMap(), strikesByClass, Collections.emptyMap(), Collections.emptyMap(),
                Collections.emptySet(), true, null, null, true, Collections.singletonMap(Boolean.TRUE, live));
    }

    @Override
    protected Map<String, OptionExerciseStyle> getExerciseStyles() {
        // A read-only view over the live map, so a later setChains shows through it.
        return Collections.unmodifiableMap(exerciseStyles);
    }

    @Override
    boolean hasAllData() {
        return loaded;
    }

    ContractID getContractId() {
        return contractId;
    }

    Contract2 getUnderlyingContract() {
        return underlying;
    }

    ColumnFilter getFilter() {
        return filter;
    }

    boolean isStandalone() {
        return standalone;
    }

    @Override
    public String toString() {
        // Gives the class name with the symbol in brackets, e.g.
        // app.utils.DerivativeCacheLoader[SYM].
        return getClass().getName() + "[" + getSymbol() + "]";
    }
}
