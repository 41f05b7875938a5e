package feature.calendars.shared.meta;

import java.util.ArrayList;
import java.util.Objects;

/** The filters of a calendar filter set, in the order the server lists them. */
public class CalendarMetaFilters extends ArrayList<CalendarMetaFilter<?>> {

    /** The filter with the given key, or null. */
    public CalendarMetaFilter<?> find(String key) {
        for (CalendarMetaFilter<?> filter : this) {
            if (Objects.equals(filter.key(), key)) {
                return filter;
            }
        }
        return null;
    }
}
