package feature.calendars.shared.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The event types of a calendar's meta data, in the order the server listed them.
 */
public class CalendarEventTypes implements Iterable<CalendarMetaEvent> {
    private final List<CalendarMetaEvent> types;

    public CalendarEventTypes(Collection<CalendarMetaEvent> types) {
        this.types = new ArrayList<>(types);
    }

    public int size() {
        return types.size();
    }

    public boolean isEmpty() {
        return types.isEmpty();
    }

    /** The meta event of the type, or null when the type is not listed. */
    public CalendarMetaEvent find(String type) {
        for (CalendarMetaEvent event : types) {
            if (event.getType() != null && event.getType().equals(type)) {
                return event;
            }
        }
        return null;
    }

    /** The meta event of the type, as find. */
    public CalendarMetaEvent forType(String type) {
        return find(type);
    }

    public List<CalendarMetaEvent> asList() {
        return Collections.unmodifiableList(types);
    }

    @Override
    public Iterator<CalendarMetaEvent> iterator() {
        return asList().iterator();
    }
}
