package solleza.xml;

import solleza.settings.ChartSetting;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a tape (time and sales) query asks for: the tick types to include, the values a filter
 * lets through, and the kinds of prices and sizes to report. An empty set of filter values leaves
 * only the tick-type filter in effect; an empty set of size types asks for no sizes.
 */
public class TapeFilterParameters {

    private Set<Integer> tickTypes = Collections.emptySet();
    private Set<String> filterValues = Collections.emptySet();
    private Set<ChartSetting> dataTypes = Collections.emptySet();
    private Set<ChartSetting> sizeTypes = Collections.emptySet();

    /** The filter each contract's tape runs under, by contract key. */
    private static final java.util.Map<String, solleza.settings.corpEventsKey> FILTERS = new java.util.concurrent.ConcurrentHashMap<>();

    public TapeFilterParameters() {
    }

    /** The filter the contract's tape runs under; null when it has none or there is no contract. */
    public static solleza.settings.corpEventsKey getFilter(jclient.Contract2 contract) {
        return contract == null ? null : FILTERS.get(contract.getKey());
    }

    /** Sets the filter of the contract's tape; null removes it. */
    public static void setFilter(jclient.Contract2 contract, solleza.settings.corpEventsKey filter) {
        if (contract == null) {
            return;
        }
        if (filter == null) {
            FILTERS.remove(contract.getKey());
        } else {
            FILTERS.put(contract.getKey(), filter);
        }
    }

    /** The prices each contract's tape is drawn from, by contract key. */
    private static final java.util.Map<String, solleza.settings.SourcePrice> BID_ASK_SETTINGS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The prices the record's tape is drawn from: those set for its contract, else its default. */
    public static solleza.settings.SourcePrice getBidAskSettings(jclient.record.MarketRecord record) {
        jclient.Contract2 contract = record == null ? null : record.getContract();
        solleza.settings.SourcePrice price = contract == null ? null : BID_ASK_SETTINGS.get(contract.getKey());
        return price != null ? price : solleza.settings.BidAskSettings.forRecord(record);
    }

    /** Sets the prices the contract's tape is drawn from; null returns to the default. */
    public static void setBidAskSettings(jclient.Contract2 contract, solleza.settings.SourcePrice price) {
        if (contract == null) {
            return;
        }
        if (price == null) {
            BID_ASK_SETTINGS.remove(contract.getKey());
        } else {
            BID_ASK_SETTINGS.put(contract.getKey(), price);
        }
    }

    /** The tick types the tape shows; empty for all. */
    public Set<Integer> getTickTypes() {
        return tickTypes;
    }

    public void setTickTypes(Set<Integer> tickTypes) {
        this.tickTypes = copyOf(tickTypes);
    }

    /** The values the filter lets through; empty for no value filter. */
    public Set<String> getFilterValues() {
        return filterValues;
    }

    public void setFilterValues(Set<String> filterValues) {
        this.filterValues = copyOf(filterValues);
    }

    /** The kinds of prices reported. */
    public Set<ChartSetting> getDataTypes() {
        return dataTypes;
    }

    public void setDataTypes(Set<? extends ChartSetting> dataTypes) {
        this.dataTypes = copyOf(dataTypes);
    }

    /** The kinds of prices whose sizes are reported; empty for none. */
    public Set<ChartSetting> getSizeTypes() {
        return sizeTypes;
    }

    public void setSizeTypes(Set<? extends ChartSetting> sizeTypes) {
        this.sizeTypes = copyOf(sizeTypes);
    }

    /** The first filter a tape runs under: the tick types it shows. Same as getTickTypes. */
    public Set<Integer> getPrimaryFilter() {
        return getTickTypes();
    }

    /** The second filter a tape runs under: the values let through. Same as getFilterValues. */
    public Set<String> getSecondaryFilter() {
        return getFilterValues();
    }

    /** Whether a tick of the type passes the tick-type filter. */
    public boolean acceptsTickType(int tickType) {
        return tickTypes.isEmpty() || tickTypes.contains(tickType);
    }

    /** Whether the value passes the value filter. */
    public boolean acceptsValue(String value) {
        return filterValues.isEmpty() || filterValues.contains(value);
    }

    private static <T> Set<T> copyOf(Set<? extends T> values) {
        return values == null || values.isEmpty() ? Collections.<T>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<T>(values));
    }

    @Override
    public String toString() {
        return "TapeFilter[ticks=" + tickTypes + " values=" + filterValues + " data=" + dataTypes + " sizes=" + sizeTypes + "]";
    }
}
