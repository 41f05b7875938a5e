package app.utils;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import feature.volatilitylab.base.CustomDate;

import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.List;

import jfix.OptionExerciseStyle;

import belvalio.SingleSelectionSetting;

/** Base of the option chain caches: holds the strike, expiry and right maps and publishes them to the listeners */
abstract class DerivativeCacheBase implements Destroyable, OptionChainModel {
    /** Makes an empty expiry-to-strikes map */
    protected static final Function<String, Map<String, NavigableSet<Double>>> NEW_MAP = k -> new TreeMap<>();
    /** Makes an empty strike set */
    protected static final Function<String, NavigableSet<Double>> NEW_SET = k -> new TreeSet<>();
    /** Same as NEW_MAP, used when indexing chains */
    protected static final Function<String, Map<String, NavigableSet<Double>>> mapFactory = NEW_MAP;

    protected final Collector destroyables;
    protected final Consumer<Set<Double>> strikeListener;
    protected final Consumer<SingleSelectionSetting> multiplierListener;
    protected final Consumer<SingleSelectionSetting> classListener;
    protected final Consumer<SingleSelectionSetting> styleListener;
    protected final Consumer<Map<Boolean, Set<ChartSeries>>> groupListener;

    /** Strikes by underlying then expiry, for the lower (trading class) side */
    protected final Map<String, Map<String, NavigableSet<Double>>> bottomStrikes = new HashMap<>();
    /** Strikes by underlying then expiry, for the upper (multiplier) side */
    protected final Map<String, Map<String, NavigableSet<Double>>> topStrikes = new HashMap<>();
    /** Underlying keys by exchange */
    protected final Map<String, Set<String>> underlyings = new HashMap<>();
    /** Underlying keys grouped by exercise style */
    protected final Map<OptionExerciseStyle, Set<String>> priceKey = new HashMap<>();
    protected final Map<String, Map<String, NavigableSet<Double>>> strikeMap = new HashMap<>();
    protected final Map<String, Map<String, NavigableSet<Double>>> expiryMap = new HashMap<>();
    protected final Map<String, Map<String, NavigableSet<Double>>> rightMap = new HashMap<>();
    /** Series shown, TRUE for live and FALSE for historical ones */
    protected final Map<Boolean, Set<ChartSeries>> seriesMap = new HashMap<>();
    /** Trading class of each expiry and multiplier key */
    protected final Map<ChainKey, String> keyToTradingClass = new HashMap<>();
    /** Set when the selection cannot be made */
    protected final AtomicBoolean disabled = new AtomicBoolean();
    /** Set when the maps changed since they were last published */
    protected final AtomicBoolean dirty = new AtomicBoolean();
    /** Extra series to de-duplicate against, if any */
    protected Set<ChartSeries> extraSeries;
    protected volatile boolean topPreferred;
    protected String latestKey;
    protected String defaultTc;
    protected String defaultMult;
    /** The group fed by this cache, refreshed when a result is applied; null if none */
    protected DerivativeCacheBase parent;
    private String currentKey;
    private String symbol;
    private volatile boolean ready;

    DerivativeCacheBase(Collector destroyables, Consumer<Set<Double>> strikeListener,
            Consumer<SingleSelectionSetting> multiplierListener, Consumer<SingleSelectionSetting> classListener,
            Consumer<SingleSelectionSetting> styleListener, Consumer<Map<Boolean, Set<ChartSeries>>> groupListener) {
        this.destroyables = destroyables;
        this.strikeListener = strikeListener;
        this.multiplierListener = multiplierListener;
        this.classListener = classListener;
        this.styleListener = styleListener;
        this.groupListener = groupListener;
        destroyables.add(this);
    }

    /** Takes a new selection key; a changed key rebuilds the maps */
    public void update(String key) {
        if (keyChanged(key)) {
            refresh();
        }
    }

    /** Records the key, true if it differs from the last one */
    protected boolean keyChanged(String key) {
        if (Objects.equals(currentKey, key)) return false;
        currentKey = key;
        return true;
    }

    /** True once a result has been applied */
    boolean isReady() {
        return ready;
    }

    /** True when every requested piece of data has arrived */
    boolean hasAllData() {
        return ready;
    }

    /** Rebuilds the maps and publishes them */
    protected void refresh() {
        publishStrikes(collectStrikes(), latestKey, latestKey);
    }

    /** Called when the exchange or symbol of the chain changes */
    public void onSymbolChanged(String newSymbol) {
        resetSymbol(newSymbol);
        refresh();
    }

    /** Sets the symbol and drops what was gathered for the old one */
    protected void resetSymbol(String newSymbol) {
        this.symbol = newSymbol;
        ready = false;
        strikeMap.clear();
        expiryMap.clear();
        rightMap.clear();
        keyToTradingClass.clear();
        dirty.set(true);
    }

    protected String getSymbol() {
        return symbol;
    }

    /** The historical chains of a date; none by default */
    public List<OptionChainMetaData> getChain(CustomDate date) {
        return Collections.emptyList();
    }

    /** The caches this one is made of; none by default */
    protected Collection<DerivativeCacheBase> getChildModels() {
        return Collections.emptyList();
    }

    /** Exercise style of each underlying key */
    protected Map<String, OptionExerciseStyle> getExerciseStyles() {
        Map<String, OptionExerciseStyle> result = new HashMap<>();
        for (Map.Entry<OptionExerciseStyle, Set<String>> e : priceKey.entrySet()) {
            for (String k : e.getValue()) result.put(k, e.getKey());
        }
        return result;
    }

    /** The live (true) or historical (false) series */
    Set<ChartSeries> getSeries(boolean live) {
        Set<ChartSeries> s = seriesMap.get(live);
        return s == null ? Collections.emptySet() : s;
    }

    /** True when some expiry holds a strike */
    protected static boolean hasStrikes(Map<String, Map<String, NavigableSet<Double>>> strikes) {
        for (Map<String, NavigableSet<Double>> m : strikes.values()) {
            for (NavigableSet<Double> s : m.values()) {
                if (!s.isEmpty()) return true;
            }
        }
        return false;
    }

    /** The top side is preferred when it has strikes, or when neither side has and it has more keys */
    protected static boolean preferTop(Map<String, Map<String, NavigableSet<Double>>> top, Map<String, Map<String, NavigableSet<Double>>> bottom, boolean topHas, boolean bottomHas) {
        if (topHas != bottomHas) return topHas;
        return top.size() > bottom.size();
    }

    /** True when every key holds the same set of expiries */
    protected boolean checkKeys(Map<String, Map<String, NavigableSet<Double>>> byKey) {
        Set<String> first = null;
        for (Map<String, NavigableSet<Double>> m : byKey.values()) {
            if (first == null) first = m.keySet();
            else if (!first.equals(m.keySet())) return false;
        }
        return true;
    }

    /** True when the trading classes are the ones to show: they are valid and not fewer than the multipliers */
    protected boolean combineResults(Map<String, Map<String, NavigableSet<Double>>> byTradingClass, Map<String, Map<String, NavigableSet<Double>>> byMultiplier, boolean tradingClassesValid, boolean multipliersValid) {
        if (tradingClassesValid != multipliersValid) return tradingClassesValid;
        return byTradingClass.size() >= byMultiplier.size();
    }

    /** Drops the series whose expiry and multiplier key belongs to several trading classes */
    protected void mergeKeys(Set<ChartSeries> allSeries, Collection<ChainKey> conflictingKeys, Map<ChainKey, String> keyToTradingClass) {
        if (conflictingKeys.isEmpty()) return;
        Set<String> bad = new HashSet<>();
        for (ChainKey k : conflictingKeys) bad.add(k.multiplier);
        allSeries.removeIf(s -> s.getMultipliers().stream().anyMatch(m -> bad.contains(m) && conflictingKeys.contains(new ChainKey(s.getKey(), m)) && !Objects.equals(s.getTradingClass(), keyToTradingClass.get(new ChainKey(s.getKey(), m)))));
    }

    /** Stores a rebuilt result and publishes it to the listeners */
    protected void applyResult(String key, String exchange, Map<ChainKey, String> tradingClasses,
            Map<String, Map<String, NavigableSet<Double>>> byTradingClass, Map<String, Map<String, NavigableSet<Double>>> byMultiplier,
            Map<String, Map<String, NavigableSet<Double>>> byRight, Set<String> rights, boolean byClass,
            String tc, String mult, boolean merged, Map<Boolean, Set<ChartSeries>> series) {
        if (key != null) currentKey = key;
        symbol = exchange;
        keyToTradingClass.clear();
        keyToTradingClass.putAll(tradingClasses);
        strikeMap.clear();
        strikeMap.putAll(byClass ? byTradingClass : byMultiplier);
        expiryMap.clear();
        expiryMap.putAll(byTradingClass);
        topStrikes.clear();
        topStrikes.putAll(byMultiplier);
        bottomStrikes.clear();
        bottomStrikes.putAll(byTradingClass);
        rightMap.clear();
        rightMap.putAll(byRight);
        underlyings.put(exchange, new HashSet<>(rights));
        latestKey = exchange;
        defaultTc = tc;
        defaultMult = mult;
        dirty.set(!merged);
        ready = true;
        if (series != null) {
            seriesMap.putAll(series);
            if (groupListener != null) groupListener.accept(Collections.unmodifiableMap(new HashMap<>(seriesMap)));
        }
        updateDefaults(collectStrikes(), tc, mult);
        if (parent != null) parent.refresh();
    }

    /** Clears the merged maps and gathers the series of the ready children again */
    protected void syncFromChildren() {
        strikeMap.clear();
        expiryMap.clear();
        rightMap.clear();
        bottomStrikes.clear();
        topStrikes.clear();
        underlyings.clear();
        seriesMap.clear();
        for (DerivativeCacheBase child : getChildModels()) {
            if (!child.isReady()) continue;
            for (Map.Entry<Boolean, Set<ChartSeries>> e : child.seriesMap.entrySet()) {
                seriesMap.computeIfAbsent(e.getKey(), k -> new TreeSet<>()).addAll(e.getValue());
            }
        }
    }

    /** Publishes the strikes and the default trading class and multiplier */
    protected void updateDefaults(Set<Double> strikes, String tc, String mult) {
        if (strikeListener != null) strikeListener.accept(strikes);
        if (tc != null && classListener != null) classListener.accept(selection(tc));
        if (mult != null && multiplierListener != null) multiplierListener.accept(selection(mult));
    }

    private static SingleSelectionSetting selection(String value) {
        SingleSelectionSetting s = new SingleSelectionSetting();
        s.setSelectedValue(value);
        return s;
    }

    /** Publishes the strikes gathered between the first and last key */
    protected void publishStrikes(Set<Double> strikes, String firstKey, String lastKey) {
        if (strikeListener != null) strikeListener.accept(new TreeSet<>(strikes));
        dirty.set(false);
    }

    private Set<Double> collectStrikes() {
        Set<Double> all = new TreeSet<>();
        for (Map<String, NavigableSet<Double>> m : strikeMap.values()) {
            for (NavigableSet<Double> s : m.values()) all.addAll(s);
        }
        return all;
    }

    @Override
    public void destroy() {
        ready = false;
        strikeMap.clear();
        expiryMap.clear();
        rightMap.clear();
        seriesMap.clear();
    }

    /** An expiry (last trading day) and multiplier pair */
    protected static final class ChainKey {
        final String lastTradingDay;
        final String multiplier;

        ChainKey(String lastTradingDay, String multiplier) {
            this.lastTradingDay = lastTradingDay;
            this.multiplier = multiplier;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ChainKey && ((ChainKey) o).lastTradingDay.equals(lastTradingDay) && ((ChainKey) o).multiplier.equals(multiplier);
        }

        @Override
        public int hashCode() {
            return Objects.hash(lastTradingDay, multiplier);
        }
    }

    // ---- the chain as an option chain model

    @Override
    public Set<ChartSeries> getVisibleCharts(boolean delayed) {
        Set<ChartSeries> result = new HashSet<>(getSeries(!delayed));
        if (extraSeries != null) {
            result.addAll(extraSeries);
        }
        return result;
    }

    @Override
    public Set<String> getSelectedExpiries(OptionExerciseStyle style) {
        Set<String> expiries = new TreeSet<>();
        Set<String> keys = priceKey.get(style);
        if (keys != null) {
            for (String k : keys) {
                expiries.addAll(getExpiries(k));
            }
        }
        return expiries;
    }

    @Override
    public String getMultiplier(ExpiryClassKey key) {
        // The chain keys (last trading day, multiplier) map to their trading class; the default multiplier
        // stands for a series the chain does not list.
        for (Map.Entry<ChainKey, String> e : keyToTradingClass.entrySet()) {
            if (e.getKey().lastTradingDay.equals(key.getExpiry()) && Objects.equals(e.getValue(), key.getTradingClass())) {
                return e.getKey().multiplier;
            }
        }
        return defaultMult;
    }

    @Override
    public String getSelection() {
        return latestKey == null ? WILDCARD : latestKey;
    }

    @Override
    public Set<String> getExpiries(String symb) {
        Map<String, NavigableSet<Double>> m = expiryMap.get(symb);
        return m == null ? Collections.emptySet() : new TreeSet<>(m.keySet());
    }

    @Override
    public Set<String> getStrikes(String reqSymb) {
        Set<String> result = new TreeSet<>();
        Map<String, NavigableSet<Double>> m = strikeMap.get(reqSymb);
        if (m != null) {
            for (NavigableSet<Double> set : m.values()) {
                for (Double d : set) {
                    result.add(String.valueOf(d));
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, NavigableSet<Double>> getStrikesByExpiry(String symb) {
        Map<String, NavigableSet<Double>> m = expiryMap.get(symb);
        return m == null ? Collections.emptyMap() : m;
    }

    @Override
    public Map<String, NavigableSet<Double>> getStrikesByStyle(OptionExerciseStyle style) {
        Map<String, NavigableSet<Double>> result = new TreeMap<>();
        Set<String> keys = priceKey.get(style);
        if (keys != null) {
            for (String k : keys) {
                getStrikesByExpiry(k).forEach((exp, set) -> result.computeIfAbsent(exp, NEW_SET).addAll(set));
            }
        }
        return result;
    }

    @Override
    public Map<String, NavigableSet<Double>> getStrikesByRight(String symb) {
        Map<String, NavigableSet<Double>> m = rightMap.get(symb);
        return m == null ? Collections.emptyMap() : m;
    }

    @Override
    public Map<String, NavigableSet<Double>> getAllStrikes() {
        Map<String, NavigableSet<Double>> result = new TreeMap<>();
        for (Map<String, NavigableSet<Double>> m : expiryMap.values()) {
            m.forEach((exp, set) -> result.computeIfAbsent(exp, NEW_SET).addAll(set));
        }
        return result;
    }

    @Override
    public boolean isLoaded() {
        return !disabled.get() && !dirty.get() && !expiryMap.isEmpty();
    }

    @Override
    public boolean isAccepted(OptionExerciseStyle style, String expiry) {
        return OptionChainModel.isWildcard(expiry) || getSelectedExpiries(style).contains(expiry);
    }

    @Override
    public String getLabel(Owner owner) {
        String name = owner == null ? null : owner.getOwnerName();
        String symbol = getSymbol() == null ? "" : getSymbol();
        return name == null || name.isEmpty() ? symbol : symbol + " (" + name + ")";
    }

    @Override
    public Set<String> getEligibleExpiries(OptionExerciseStyle style) {
        return style == null ? new TreeSet<>(getAllStrikes().keySet()) : getSelectedExpiries(style);
    }

    @Override
    public String getTicker(OptionExerciseStyle style, String expiry) {
        Set<String> keys = priceKey.get(style);
        if (keys != null) {
            for (String k : keys) {
                if (getExpiries(k).contains(expiry)) {
                    return k;
                }
            }
        }
        return getSymbol();
    }

    @Override
    public String formatKey(String strike, String right) {
        return (strike == null ? "" : strike) + (right == null ? "" : right);
    }

    @Override
    public String formatContract(com.ib.jolt.ref.time.Expiry exp, String strike, String right, String mult) {
        StringBuilder sb = new StringBuilder(getSymbol() == null ? "" : getSymbol());
        if (exp != null) {
            sb.append(' ').append(exp);
        }
        sb.append(' ').append(formatKey(strike, right));
        if (mult != null && !mult.isEmpty()) {
            sb.append(" x").append(mult);
        }
        return sb.toString();
    }

    @Override
    public String formatOption(String strike, String right, String exchange, String currency) {
        StringBuilder sb = new StringBuilder(formatKey(strike, right));
        if (exchange != null && !exchange.isEmpty()) {
            sb.append(" @").append(exchange);
        }
        if (currency != null && !currency.isEmpty()) {
            sb.append(' ').append(currency);
        }
        return sb.toString();
    }

    @Override
    public void refresh(String eventType) {
        refresh();
    }

    @Override
    public Map<String, Set<String>> groupByUnderlying(Collection<String> tickers) {
        Map<String, Set<String>> result = new TreeMap<>();
        for (String t : tickers) {
            String group = t;
            for (Map.Entry<String, Set<String>> e : underlyings.entrySet()) {
                if (e.getValue().contains(t)) {
                    group = e.getKey();
                    break;
                }
            }
            result.computeIfAbsent(group, k -> new TreeSet<>()).add(t);
        }
        return result;
    }
}
