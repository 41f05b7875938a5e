package feature.calendars.unified.filters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.CalendarDateMode;

/**
 * The values the user chose in the calendar filters, keyed by filter key, plus any selection
 * object a filter keeps (such as a picked contract).
 */
public class CalendarFilterData {
    private static final String PORTFOLIO_KEY = "portfolio";

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Object> selections = new LinkedHashMap<>();

    /** True for null or for data with no values and no selections. */
    public static boolean isEmpty(CalendarFilterData data) {
        return data == null || (data.values.isEmpty() && data.selections.isEmpty());
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    /** Whether the filter's value is "true": a switched-on yes/no filter. */
    public boolean isEnabled(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    /**
     * The request items for the values set, in the order they were set. A key the set lists is
     * sent through its filter; other keys are sent as they are, not refreshable.
     */
    public List<CalendarItemMeta> toFilters(CalendarFilterSet filterSet) {
        List<CalendarItemMeta> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            CalendarMetaFilter<?> filter = filterSet == null ? null : filterSet.getFilters().find(entry.getKey());
            items.add(filter != null ? filter.createItemWithValue(entry.getValue())
                    : new CalendarItemMeta(entry.getKey(), entry.getValue(), false));
        }
        return items;
    }

    public boolean hasValue(String key) {
        String value = values.get(key);
        return value != null && !value.isEmpty();
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public Object getSelection(String key) {
        return selections.get(key);
    }

    public void setSelection(String key, Object selection) {
        selections.put(key, selection);
    }

    /** Drops the value and the selection of one filter. */
    /** The quote picked for the filter, such as the contract of the symbol filter; null when none. */
    public trader.configuration.data.QuoteElement getQuoteElement(String key) {
        Object selection = getSelection(key);
        return selection instanceof trader.configuration.data.QuoteElement ? (trader.configuration.data.QuoteElement) selection : null;
    }

    public void clear(String key) {
        values.remove(key);
        selections.remove(key);
    }

    /** Takes over the values and selections of the other filter data. */
    public void copyFrom(CalendarFilterData other) {
        values.putAll(other.values);
        selections.putAll(other.selections);
    }

    /** Drops all values and selections. */
    public void reset() {
        values.clear();
        selections.clear();
    }

    /**
     * The request items for the filters of the set that have a value. The portfolio filter is
     * sent only when portfolioFilter is set; withEmpty also sends filters without a value, with
     * their default value. The date mode is carried by the request's date range.
     */
    public List<CalendarItemMeta> buildRequestFilters(CalendarFilterSet filterSet, CalendarDateMode dateMode,
            boolean withEmpty, boolean portfolioFilter) {
        List<CalendarItemMeta> items = new ArrayList<>();
        if (filterSet == null) {
            return items;
        }
        for (CalendarMetaFilter<?> filter : filterSet.filters()) {
            if (!filter.isActive()) {
                continue;
            }
            if (PORTFOLIO_KEY.equals(filter.key()) && !portfolioFilter) {
                continue;
            }
            String value = values.get(filter.key());
            if (value != null && !value.isEmpty()) {
                items.add(filter.createItemWithValue(value));
            } else if (withEmpty && filter.value() != null) {
                items.add(filter.createItem());
            }
        }
        return items;
    }
}
