package feature.calendars.unified.filters;

import java.util.ArrayList;
import java.util.List;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.UnifiedCalendarContent;

/**
 * Builds the filter bar of a calendar from the meta data: a yes/no filter gives one entry, a
 * filter with a list of values one entry per value. Filters that depend on another filter are
 * left to their parent's panel, and the picked values of the content are ticked.
 */
public final class CalendarFilterFactory {

    private CalendarFilterFactory() {
    }

    public static CalendarFilter create(CalendarFilterSet meta, CalendarFilterListener listener, UnifiedCalendarContent content) {
        if (meta == null) {
            return CalendarFilter.EMPTY;
        }
        List<FilterEntry> entries = new ArrayList<>();
        for (CalendarMetaFilter<?> filter : meta.filters()) {
            if (!filter.isActive() || filter.parentKey() != null) {
                continue;
            }
            Object value = filter.value();
            if (value instanceof String[]) {
                for (String id : (String[]) value) {
                    entries.add(new FilterEntry(filter.key(), id, id));
                }
            } else if (value instanceof Boolean) {
                entries.add(new FilterEntry(filter.key(), Boolean.TRUE.toString(), filter.title()));
            }
        }
        CalendarFilter result = new CalendarFilter(entries, listener);
        if (content != null) {
            result.setSelection(content.getFilterSelection());
        }
        return result;
    }
}
