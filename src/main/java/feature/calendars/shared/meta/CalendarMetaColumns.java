package feature.calendars.shared.meta;

import java.util.ArrayList;
import java.util.Objects;

/** The columns of a calendar event type, in display order. */
public class CalendarMetaColumns extends ArrayList<CalendarMetaField> {

    /** The column with the given key, or null. */
    public CalendarMetaField find(String key) {
        for (CalendarMetaField field : this) {
            if (Objects.equals(field.getKey(), key)) {
                return field;
            }
        }
        return null;
    }

    public CalendarMetaField get(String key) {
        return find(key);
    }

    public CalendarMetaField getField(String key) {
        return find(key);
    }
}
