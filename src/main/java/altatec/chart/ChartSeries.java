package altatec.chart;

import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import jclient.Contract2;

/** One option series of a chart: an underlying contract, a last trading day, its trading classes, multipliers and exchanges */
public class ChartSeries implements Comparable<ChartSeries> {
    /** Exchange that stands for all exchanges */
    public static final String SMART = "SMART";

    private final Contract2 contract;
    private final String key;
    private final Set<String> exchanges = new TreeSet<>();
    private final Set<String> tradingClasses = new TreeSet<>();
    private final Set<String> multipliers = new TreeSet<>();
    private final boolean historical;
    private final boolean preferred;

    /** Series whose chain data has loaded, by key */
    private static final Map<String, ChartSeries> LOADED = new HashMap<>();
    /** Callbacks waiting for a series to load, by key */
    private static final Map<String, List<Consumer<ChartSeries>>> WAITING = new HashMap<>();

    /** An empty series with no contract */
    public ChartSeries() {
        this(null, "", false, false);
    }

    /** A series of the contract expiring on the given last trading day (yyyyMMdd) */
    public ChartSeries(Contract2 contract, String lastTradingDay, boolean historical, boolean preferred) {
        this.contract = contract;
        this.key = lastTradingDay == null ? "" : lastTradingDay;
        this.historical = historical;
        this.preferred = preferred;
    }

    /** A series built from one historical chain */
    public ChartSeries(Contract2 contract, OptionChainMetaData chain, boolean historical, boolean preferred) {
        this(contract, chain.getLastTradingDay().toYYYYMMDD(), historical, preferred);
        exchanges.add(chain.getExchange());
        tradingClasses.addAll(chain.getTradingClass());
        if (chain.getMultiplier() != null) multipliers.add(chain.getMultiplier());
        loaded(this);
    }

    /** A series of the group's root on its exchanges, expiring on the given last trading day */
    public ChartSeries(Contract2 contract, String lastTradingDay, ContractGroup group, boolean historical, boolean preferred) {
        this(contract, lastTradingDay, historical, preferred);
        exchanges.addAll(group.getExchanges());
        if (group.getRoot() != null) tradingClasses.add(group.getRoot());
        loaded(this);
    }

    /** Calls back with the series of the key once its chain data has loaded, at once if it has */
    public static void whenLoaded(String key, Consumer<ChartSeries> callback) {
        ChartSeries series;
        synchronized (LOADED) {
            series = LOADED.get(key);
            if (series == null) {
                WAITING.computeIfAbsent(key, k -> new ArrayList<>()).add(callback);
                return;
            }
        }
        callback.accept(series);
    }

    /** Records a loaded series and runs the callbacks waiting for it */
    private static void loaded(ChartSeries series) {
        List<Consumer<ChartSeries>> waiting;
        synchronized (LOADED) {
            LOADED.put(series.key, series);
            waiting = WAITING.remove(series.key);
        }
        if (waiting != null) waiting.forEach(c -> c.accept(series));
    }

    /** The series of a contract and last trading day, on all exchanges */
    public static ChartSeries forContract(Contract2 contract, String lastTradingDay) {
        ChartSeries s = new ChartSeries(contract, lastTradingDay, false, false);
        s.exchanges.add(SMART);
        if (contract != null && contract.getTradingClass() != null) s.tradingClasses.add(contract.getTradingClass());
        return s;
    }

    /** True if the exchanges include the all-exchanges one */
    public static boolean isSmart(Set<String> exchanges) {
        return exchanges != null && exchanges.contains(SMART);
    }

    /** True if the series has a root (trading class) name */
    public static boolean hasRoot(ChartSeries series) {
        return series != null && !series.tradingClasses.isEmpty();
    }

    /** The underlying whose options the series holds: the series' contract. */
    public Contract2 getUnderlying() {
        return contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The contract the series is built on */
    public Contract2 getInstrument() {
        return contract;
    }

    /** The expiries the series covers: its last trading day, none when it is open */
    public Set<String> expiries() {
        return key.isEmpty() ? Collections.emptySet() : Collections.singleton(key);
    }

    /** True when the series is not tied to one expiry */
    public boolean isAnyExpiry() {
        return key.isEmpty();
    }

    /** The strikes of the series' contract, none when it is not an option */
    public Set<String> strikes() {
        return contract == null || !(contract.getStrike() > 0) ? Collections.emptySet() : Collections.singleton(String.valueOf(contract.getStrike()));
    }

    /** The right of the series' contract, or the wildcard for both */
    public String right() {
        return contract == null || contract.getRight() == 0 || contract.getRight() == ' ' ? "*" : String.valueOf(contract.getRight());
    }

    /** Last trading day, yyyyMMdd */
    public String getKey() {
        return key;
    }

    /** The expiry used to request live data */
    public String getRealtimeExpiry() {
        return key;
    }

    public Set<String> getExchanges() {
        return Collections.unmodifiableSet(exchanges);
    }

    public Set<String> getTradingClasses() {
        return Collections.unmodifiableSet(tradingClasses);
    }

    /** The first trading class, or the contract symbol when there is none */
    public String getTradingClass() {
        return tradingClasses.isEmpty() ? getSymbol() : tradingClasses.iterator().next();
    }

    public Set<String> getMultipliers() {
        return Collections.unmodifiableSet(multipliers);
    }

    /** The first multiplier, or null when there is none */
    public String getMultiplier() {
        return multipliers.isEmpty() ? null : multipliers.iterator().next();
    }

    public String getSymbol() {
        return contract == null ? null : contract.getSymbol();
    }

    public String getRootName() {
        return getTradingClass();
    }

    public String getName() {
        return getRootName() + " " + key;
    }

    public String getLabel() {
        return key;
    }

    /** The label where it is shown: the key in the panel, the full name in the popup list. */
    public String getLabel(feature.volatilitylab.ui.IItemDecorator.Location location) {
        return location == null || location.isCompact() ? getLabel() : getName();
    }

    public String getDescription() {
        return getName();
    }

    /** Titles: the root names */
    public List<String> getTitles() {
        return Collections.singletonList(String.valueOf(getRootName()));
    }

    /** Subtitles: the multipliers */
    public List<String> getSubtitles() {
        return Collections.singletonList(String.join(",", multipliers));
    }

    /** Regular series have a trading class equal to the symbol */
    public boolean isRegular() {
        return tradingClasses.isEmpty() || tradingClasses.contains(getSymbol());
    }

    public boolean isHistorical() {
        return historical;
    }

    /** Series of another trading class than the symbol's, e.g. weeklies. */
    public boolean isNonRegular() {
        return !isRegular();
    }

    public boolean isPreferred() {
        return preferred;
    }

    /** True when the series is on all exchanges */
    public boolean isEligible() {
        return isSmart(exchanges);
    }

    public boolean isDefaultExchange() {
        return exchanges.isEmpty() || isSmart(exchanges);
    }

    /** Compact when there is one trading class and at most one multiplier */
    public boolean isCompact() {
        return tradingClasses.size() <= 1 && multipliers.size() <= 1;
    }

    /** True if the request was made for this series */
    public boolean accepts(DataRequest request) {
        return request != null && equals(request.getSeries());
    }

    /** True if the contract is of this series' trading classes */
    public boolean acceptsContract(Contract2 c) {
        return c != null && (tradingClasses.isEmpty() || tradingClasses.contains(c.getTradingClass()));
    }

    @Override
    public int compareTo(ChartSeries o) {
        int r = key.compareTo(o.key);
        if (r == 0) r = tradingClasses.toString().compareTo(o.tradingClasses.toString());
        if (r == 0) r = multipliers.toString().compareTo(o.multipliers.toString());
        if (r == 0) r = exchanges.toString().compareTo(o.exchanges.toString());
        if (r == 0) r = String.valueOf(getSymbol()).compareTo(String.valueOf(o.getSymbol()));
        return r;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChartSeries && compareTo((ChartSeries) o) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, tradingClasses, multipliers, exchanges);
    }

    @Override
    public String toString() {
        return getName() + " " + exchanges;
    }
}
