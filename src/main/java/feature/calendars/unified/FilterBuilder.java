package feature.calendars.unified;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarItemMeta;
import feature.calendars.shared.meta.CalendarMetaFilter;

/**
 * Builds a request item for one filter of the meta data. A filter the meta data does not list is
 * still sent under its key, as not refreshable.
 */
public final class FilterBuilder {

    private final String key;
    private final CalendarMetaFilter<?> filter;

    private FilterBuilder(String key, CalendarMetaFilter<?> filter) {
        this.key = key;
        this.filter = filter;
    }

    /** The builder of the filter with the key in the meta data. */
    public static FilterBuilder of(CalendarFilterSet meta, String key) {
        return new FilterBuilder(key, meta == null ? null : meta.getFilters().find(key));
    }

    /** The request item sending the value for the filter. */
    public CalendarItemMeta withValue(String value) {
        return filter != null ? filter.createItemWithValue(value) : new CalendarItemMeta(key, value, false);
    }
}
